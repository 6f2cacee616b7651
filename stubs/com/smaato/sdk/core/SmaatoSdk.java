// Stand-in for the Smaato SDK (ad service, not rebuilt): it logs its start.
package com.smaato.sdk.core;

import android.app.Application;
import android.util.Log;

public final class SmaatoSdk {
    private SmaatoSdk() {
    }

    public static void init(Application application, String publisherId) {
        Log.i("Smaato", "SDK started for publisher " + publisherId + " in " + application.getPackageName());
    }
}
