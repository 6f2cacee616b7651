// Stand-in for the Ogury SDK's default show: there is no ad screen here, so it logs the display.
package io.presage;

import android.util.Log;

import io.presage.common.AdConfig;

public final class ShowAdAction implements ShowAdCommand {
    public static final ShowAdAction INSTANCE = new ShowAdAction();

    private ShowAdAction() {
    }

    @Override
    public void show(AdConfig adConfig) {
        Log.i("Ogury", "ad " + adConfig.getAdUnitId() + " shown");
    }
}
