package com.mopub.mobileads.utils;

import java.util.Map;

/**
 * Reads the Ogury settings of a line item from its MoPub extras.
 */
public class ConfigurationUtils {
    private static final String ASSET_KEY = "asset_key";
    private static final String AD_UNIT_ID = "ad_unit_id";

    public static String getAssetKey(Map<String, String> extras) {
        return extras.get(ASSET_KEY);
    }

    public static String getAdUnitId(Map<String, String> extras) {
        return extras.get(AD_UNIT_ID);
    }
}
