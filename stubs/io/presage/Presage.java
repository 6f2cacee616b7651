// Stand-in for the Ogury SDK's entry point (ad service, not rebuilt): it logs its start and the
// mediation that it is told of.
package io.presage;

import android.content.Context;
import android.util.Log;

public final class Presage {
    private static final Presage INSTANCE = new Presage();

    public static Presage getInstance() {
        return INSTANCE;
    }

    public void start(String assetKey, Context context) {
        Log.i("Ogury", "SDK started with asset key " + assetKey);
    }

    public void setMediation(Context context, String mediationName) {
        Log.i("Ogury", "mediated by " + mediationName);
    }
}
