package com.melreren.performancerecorder;

import android.os.Debug;

public class AndroidProcessMemoryStatsProvider {
    private static final Debug.MemoryInfo pidMemoryInfo = new Debug.MemoryInfo();
    private final static long[] values = new long[4];

    public static long[] getMemoryInfo() {
        // One shared MemoryInfo and array are reused on every call, so callers must copy the
        // result before calling again; concurrent calls overwrite each other.
        final Debug.MemoryInfo memoryInfo = pidMemoryInfo;
        Debug.getMemoryInfo(memoryInfo);
        // Order is native, dalvik, other, total PSS, all in kilobytes.
        values[0] = memoryInfo.nativePss;
        values[1] = memoryInfo.dalvikPss;
        values[2] = memoryInfo.otherPss;
        values[3] = memoryInfo.getTotalPss();
        return values;
    }
}
