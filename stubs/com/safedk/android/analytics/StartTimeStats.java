// Stand-in for SafeDK's start time measurement: it logs how long each measured SDK call took.
package com.safedk.android.analytics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class StartTimeStats {
    private static final StartTimeStats INSTANCE = new StartTimeStats();
    private final Map<String, Long> starts = new HashMap<>();

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    public synchronized void startMeasure(String sdkPackage, String method) {
        starts.put(method, SystemClock.elapsedRealtime());
    }

    public synchronized void stopMeasure(String method) {
        Long start = starts.remove(method);
        if (start != null) {
            Log.d("SafeDK", method + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
