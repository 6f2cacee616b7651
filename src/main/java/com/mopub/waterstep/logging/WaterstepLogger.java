/*
 * Static, switchable debug logger: callers pass a LogEvent and positional params, which
 * MessageFormat substitutes into the event's template before writing under tag WS. The enabled
 * flag is shared static state and defaults to false, so nothing is written until
 * setIsEnabled(true) is called.
 */
package com.mopub.waterstep.logging;

import android.util.Log;

import java.text.MessageFormat;

// Fills event templates with their params and writes them to the debug log.
public class WaterstepLogger {
    private static final String TAG = "WS";
    private static boolean isEnabled;

    public static void setIsEnabled(boolean isEnabled) {
        WaterstepLogger.isEnabled = isEnabled;
    }

    public enum LogEvent {
        SKIPPING_LINE_ITEM("GGI - Ad Format: {0} Skipping: {1} ({2}, {3}) Reason:{4} Admob:{5}/{6}"),
        TRYING_LINE_ITEM("GGI - Ad Format: {0} Trying: {1} ({2}, {3}) Admob:{4}/{5}"),
        SUCCESS("GGI - Ad Format: {0} Succeeded at {1} ({2}, {3})"),
        /**
         * Here the ad format is placeholder {3}, so callers pass it as the fourth param, unlike
         * the other events where it is the first.
         */
        FIRST_SCAN("GGI - Ad Format: {3} Start Index: {0} Start Time: {1} Time Remaining: {2} hours."),
        FAIL("GGI - Ad Format: {0} Failed to load ad."),
        CONFIG_START("WaterstepConfig initializing."),
        CONFIG_SUCCESS("WaterstepConfig init success. {0}"),
        CONFIG_FAIL("WaterstepConfig init failed. {0}");

        private String message;
        LogEvent(String message) {
            this.message = message;
        }
    }

    public static void log(LogEvent logEvent, Object... logParams) {
        // Logging is off unless enabled with setIsEnabled().
        if (isEnabled) {
            // MessageFormat formats numbers by locale, so 1234 may appear as "1,234", and a
            // placeholder with no matching param is left in the text as "{n}".
            Log.d(TAG, MessageFormat.format(logEvent.message, logParams));
        }
    }
}
