// Stand-in for SafeDK's SDK switch: no SDK is switched off here.
package com.safedk.android.internal;

public final class DexBridge {
    private DexBridge() {
    }

    public static boolean isSDKEnabled(String sdkPackage) {
        return true;
    }
}
