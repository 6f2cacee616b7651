// Stand-in for the MoPub SDK's logger: only the log levels that the waterfall configuration uses.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        DEBUG,
        NONE
    }
}
