package com.mopub.mobileads.utils;

import android.content.Context;

import io.presage.Presage;

public class OguryMediationUtils {
    private static final String MEDIATION_NAME = "MoPub";

    public static void setMediationSettings(Context context) {
        Presage.getInstance().setMediation(context, MEDIATION_NAME);
    }
}
