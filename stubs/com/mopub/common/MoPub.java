// Stand-in for the project's modified MoPub SDK entry point, which no registry serves: the host
// hands it the app's context at start, and the waterfall code reads it back.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    private static Context context;

    public static void setContext(Context context) {
        MoPub.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
