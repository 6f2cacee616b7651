/*
 * Reads the current process's memory use through Debug and returns four PSS values: native,
 * Dalvik, other and total, in that order.
 */
package com.melreren.performancerecorder;

import android.os.Debug;

public class AndroidProcessMemoryStatsProvider {
    private static final Debug.MemoryInfo pidMemoryInfo = new Debug.MemoryInfo();
    /**
     * Shared by every call, so each getMemoryInfo overwrites the array returned by the previous
     * one.
     */
    private final static long[] values = new long[4];

    public static long[] getMemoryInfo() {
        Debug.getMemoryInfo(pidMemoryInfo);
        values[0] = pidMemoryInfo.nativePss;
        values[1] = pidMemoryInfo.dalvikPss;
        values[2] = pidMemoryInfo.otherPss;
        values[3] = pidMemoryInfo.getTotalPss();
        return values;
    }
}
