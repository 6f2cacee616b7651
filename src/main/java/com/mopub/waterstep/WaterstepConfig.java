/*
 * Holds the waterfall settings as static fields filled from one JSON string by init, and hands
 * them out through getters. Each per-format setting exists three times, for banner, interstitial
 * and rewarded. The getAdFormat methods pick one of the three through
 * UtilsKt.resolveValueFromAdFormat, so callers such as WaterfallManager pass an AdFormat instead
 * of choosing a field themselves. init must run before any getter is read, because until then
 * every field holds its Java default of 0, false or null. A later init call overwrites the fields
 * in place, so every caller sees the new values on its next read.
 */
package com.mopub.waterstep;

import com.mopub.common.AdFormat;
import com.mopub.common.logging.MoPubLog;
import com.mopub.waterstep.logging.WaterstepLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterstepConfig {
    /**
     * Read as an int from the error_code key and returned as is; nothing in this class interprets
     * it.
     */
    private static int errorCode;

    /**
     * Comes from the isEnabled argument of init, not from the JSON, so it is set even when parsing
     * fails.
     */
    private static boolean enableLog;

    //Network skip configuration
    private static boolean isUserLat;
    /**
     * Per-format stepback values, one int for each of the three formats, chosen by
     * getAdFormatStepback.
     */
    private static int bannerStepback;
    private static int interstitialStepback;
    private static int rewardedStepback;

    private static boolean enableStepback;
    /**
     * Separate stepback values read from the *_stepback_after_scan keys and returned by
     * getAdFormatStepbackAfterFirstScan.
     */
    private static int bannerStepbackAfterFirstScan;
    private static int interstitialStepbackAfterFirstScan;
    private static int rewardedStepbackAfterFirstScan;
    /**
     * Length in seconds after which a start index saved by WaterfallManager is dropped; it adds
     * resetTimer * 1000 to the saved time, so 86400 keeps an index for 24 hours.
     */
    private static int resetTimer;

    /**
     * Stored in seconds as read from ad_timeout; getAdTimeout converts it to milliseconds.
     */
    private static int adTimeout;

    //Admob configuration
    private static String bannerAdmobStepdown;
    private static String interstitialAdmobStepdown;
    private static String rewardedAdmobStepdown;
    private static int bannerAdmobStepup;
    private static int interstitialAdmobStepup;
    private static int rewardedAdmobStepup;
    /**
     * One limit shared by all formats; WaterfallManager logs it next to the number of Admob line
     * items already requested in the waterfall.
     */
    private static int admobMaxPlacementsCount;

    /**
     * Network names shared by all three formats, unlike the Lat restricted lists, which are kept
     * per format.
     */
    private static List<String> excludeNetworks;

    /**
     * DEBUG when logging is enabled through init, NONE otherwise.
     */
    private static MoPubLog.LogLevel logLevel;

    private static boolean sendFirebaseEvents;

    //First scan
    private static String bannerFirstScanNetwork;
    private static String interstitialFirstScanNetwork;
    private static String rewardedFirstScanNetwork;
    private static String bannerFirstScanGeneral;
    private static String interstitialFirstScanGeneral;
    private static String rewardedFirstScanGeneral;
    /**
     * Read from the *_first_skip keys and returned per format by getAdFormatFirstSkip.
     */
    private static int bannerFirstSkip;
    private static int interstitialFirstSkip;
    private static int rewardedFirstSkip;

    //Lat
    private static List<String> bannerLatRestrictedNetworks;
    private static List<String> interstitialLatRestrictedNetworks;
    private static List<String> rewardedLatRestrictedNetworks;

    public static boolean isEnableLog() {
        return enableLog;
    }

    private WaterstepConfig() {
    }

    public static int getErrorCode() {
        return errorCode;
    }

    public static int getBannerStepback() {
        return bannerStepback;
    }

    public static int getInterstitialStepback() {
        return interstitialStepback;
    }

    public static int getRewardedStepback() {
        return rewardedStepback;
    }

    public static boolean isEnableStepback() {
        return enableStepback;
    }

    public static boolean isSendFirebaseEvents() {
        return sendFirebaseEvents;
    }

    public static int getResetTimer() {
        return resetTimer;
    }

    public static String getBannerAdmobStepdown() {
        return bannerAdmobStepdown;
    }

    public static String getInterstitialAdmobStepdown() {
        return interstitialAdmobStepdown;
    }

    public static String getRewardedAdmobStepdown() {
        return rewardedAdmobStepdown;
    }

    public static int getBannerAdmobStepup() {
        return bannerAdmobStepup;
    }

    public static int getInterstitialAdmobStepup() {
        return interstitialAdmobStepup;
    }

    public static int getRewardedAdmobStepup() {
        return rewardedAdmobStepup;
    }

    public static int getAdmobMaxPlacementsCount() {
        return admobMaxPlacementsCount;
    }

    public static String getBannerFirstScanNetwork() {
        return bannerFirstScanNetwork;
    }

    public static String getInterstitialFirstScanNetwork() {
        return interstitialFirstScanNetwork;
    }

    public static String getRewardedFirstScanNetwork() {
        return rewardedFirstScanNetwork;
    }

    public static String getBannerFirstScanGeneral() {
        return bannerFirstScanGeneral;
    }

    public static String getInterstitialFirstScanGeneral() {
        return interstitialFirstScanGeneral;
    }

    public static String getRewardedFirstScanGeneral() {
        return rewardedFirstScanGeneral;
    }

    public static int getBannerStepbackAfterFirstScan() {
        return bannerStepbackAfterFirstScan;
    }

    public static int getInterstitialStepbackAfterFirstScan() {
        return interstitialStepbackAfterFirstScan;
    }

    public static int getRewardedStepbackAfterFirstScan() {
        return rewardedStepbackAfterFirstScan;
    }

    public static int getBannerFirstSkip() {
        return bannerFirstSkip;
    }

    public static int getInterstitialFirstSkip() {
        return interstitialFirstSkip;
    }

    public static int getRewardedFirstSkip() {
        return rewardedFirstSkip;
    }

    public static List<String> getBannerLatRestrictedNetworks() {
        return bannerLatRestrictedNetworks;
    }

    public static List<String> getInterstitialLatRestrictedNetworks() {
        return interstitialLatRestrictedNetworks;
    }

    public static List<String> getRewardedLatRestrictedNetworks() {
        return rewardedLatRestrictedNetworks;
    }

    public static List<String> getExcludeNetworks() {
        return excludeNetworks;
    }

    /**
     * Converts the stored seconds to milliseconds, so an ad_timeout of 5 returns 5000; the int
     * product overflows for values above 2147483 seconds.
     */
    public static int getAdTimeout() {
        return adTimeout * 1000;
    }

    /**
     * WaterfallManager adds a LatSkipper to its skipper list only when this returns true.
     */
    public static boolean isIsUserLat() {
        return isUserLat;
    }

    /**
     * Returns the banner, interstitial or rewarded value for adFormat; the other getAdFormat
     * methods pick their field the same way.
     */
    public static int getAdFormatStepbackAfterFirstScan(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerStepbackAfterFirstScan,
                interstitialStepbackAfterFirstScan, rewardedStepbackAfterFirstScan);
    }

    public static int getAdFormatFirstSkip(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerFirstSkip,
                interstitialFirstSkip, rewardedFirstSkip);
    }

    public static String getAdFormatFirstScanNetwork(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerFirstScanNetwork,
                interstitialFirstScanNetwork, rewardedFirstScanNetwork);
    }

    public static String getAdFormatFirstScanGeneral(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerFirstScanGeneral,
                interstitialFirstScanGeneral, rewardedFirstScanGeneral);
    }

    /**
     * The chosen int is returned boxed as an Integer, unlike the other int getters.
     */
    public static Integer getAdFormatAdmobStepup(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerAdmobStepup,
                interstitialAdmobStepup, rewardedAdmobStepup);
    }

    public static String getAdFormatAdmobStepdown(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerAdmobStepdown,
                interstitialAdmobStepdown, rewardedAdmobStepdown);
    }

    public static int getAdFormatStepback(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerStepback,
                interstitialStepback, rewardedStepback);
    }

    public static List<String> getAdFormatLatRestrictedNetworks(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerLatRestrictedNetworks,
                interstitialLatRestrictedNetworks, rewardedLatRestrictedNetworks);
    }

    public static MoPubLog.LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * Copies a JSON array into a new list of strings in array order. An element that getString
     * rejects is printed and left out, so the list can be shorter than the array, and it is empty
     * for an empty array.
     */
    public static List<String> jsonArrayToList(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Sets the logging state from isEnabled, then parses configuration and assigns every setting.
     * Each key is read with a strict getter, so a missing key or a value of the wrong type throws
     * JSONException, which is caught. Fields assigned before the failing key hold the new values,
     * and all later ones keep what they held before, which is the default on a first call.
     */
    public static void init(String configuration, boolean isEnabled) {
        try {
            // Logging is configured before the JSON is parsed, so it takes effect even if the
            // configuration string is malformed.
            WaterstepLogger.setIsEnabled(isEnabled);
            enableLog = isEnabled;
            logLevel = enableLog ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE;
            // Throws JSONException if configuration is not a JSON object, leaving every setting
            // below untouched.
            JSONObject jsonObject = new JSONObject(configuration);

            errorCode = jsonObject.getInt("error_code");
            //Network skip configuration
            bannerStepback = jsonObject.getInt("banner_stepback");
            interstitialStepback = jsonObject.getInt("interstitial_stepback");
            resetTimer = jsonObject.getInt("reset_timer");
            rewardedStepback = jsonObject.getInt("rewarded_stepback");

            bannerStepbackAfterFirstScan = jsonObject.getInt("banner_stepback_after_scan");
            interstitialStepbackAfterFirstScan = jsonObject.getInt("interstitial_stepback_after_scan");
            rewardedStepbackAfterFirstScan = jsonObject.getInt("rewarded_stepback_after_scan");

            enableStepback = jsonObject.getBoolean("enable_stepback");

            sendFirebaseEvents = jsonObject.getBoolean("send_firebase_events");

            //Admob configuration
            bannerAdmobStepdown = jsonObject.getString("banner_admob_stepdown");
            interstitialAdmobStepdown = jsonObject.getString("interstitial_admob_stepdown");
            rewardedAdmobStepdown = jsonObject.getString("rewarded_admob_stepdown");

            bannerAdmobStepup = jsonObject.getInt("banner_admob_stepup");
            interstitialAdmobStepup = jsonObject.getInt("interstitial_admob_stepup");
            rewardedAdmobStepup = jsonObject.getInt("rewarded_admob_stepup");

            admobMaxPlacementsCount = jsonObject.getInt("admob_max_placements_count");

            //First scan
            bannerFirstScanNetwork = jsonObject.getString("banner_first_scan_network");
            interstitialFirstScanNetwork = jsonObject.getString("interstitial_first_scan_network");
            rewardedFirstScanNetwork = jsonObject.getString("rewarded_first_scan_network");

            bannerFirstScanGeneral = jsonObject.getString("banner_first_scan_general");
            interstitialFirstScanGeneral = jsonObject.getString("interstitial_first_scan_general");
            rewardedFirstScanGeneral = jsonObject.getString("rewarded_first_scan_general");

            // getJSONArray throws if the key holds anything but an array, so each Lat list is
            // replaced whole or not at all.
            bannerLatRestrictedNetworks = jsonArrayToList(jsonObject.getJSONArray("banner_lat_restricted_networks"));
            interstitialLatRestrictedNetworks = jsonArrayToList(jsonObject.getJSONArray("interstitial_lat_restricted_networks"));
            rewardedLatRestrictedNetworks = jsonArrayToList(jsonObject.getJSONArray("rewarded_lat_restricted_networks"));

            excludeNetworks = jsonArrayToList(jsonObject.getJSONArray("exclude_networks"));

            bannerFirstSkip = jsonObject.getInt("banner_first_skip");
            interstitialFirstSkip = jsonObject.getInt("interstitial_first_skip");
            rewardedFirstSkip = jsonObject.getInt("rewarded_first_skip");

            adTimeout = jsonObject.getInt("ad_timeout");

            // Read last, so any earlier parsing failure leaves this flag at its previous value.
            isUserLat = jsonObject.getBoolean("is_user_lat");
        } catch (JSONException e) {
            // Failures are only printed; init returns normally and callers get no signal that
            // parsing stopped.
            e.printStackTrace();
        }
    }
}
