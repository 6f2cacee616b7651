package com.mopub.waterstep

import com.mopub.common.AdFormat
import com.mopub.waterstep.lineitem.AdLoadForUnity
import com.mopub.waterstep.lineitem.LineItemForUnity
import java.util.Date

/**
 * Matching is by substring and the first matching branch wins, so branch order decides the key;
 * any name matching nothing maps to "mopub".
 */
fun resolveNetworkName(networkName: String): String {
    return when {
        networkName.contains("AdColony") -> "adcolony"
        networkName.contains("GooglePlay") -> "admob"
        networkName.contains("AppLovin") -> "applovin"
        networkName.contains("Yandex") -> "blockID"
        networkName.contains("Inneractive") -> "fyber"
        networkName.contains("MyTarget") -> "mytarget"
        networkName.contains("mobfox") -> "mobfox"
        networkName.contains("Verizon") -> "verizon"
        networkName.contains("Chartboost") -> "chartboost"
        networkName.contains("Facebook") -> "facebook"
        networkName.contains("IronSource") -> "ironsource"
        networkName.contains("Tapjoy") -> "tapjoy"
        networkName.contains("Unity") -> "unity"
        networkName.contains("Vungle") -> "vungle"
        networkName.contains("InMobi") -> "inmobi"
        networkName.contains("Mintegral") -> "mintegral"
        networkName.contains("Soma") -> "smaato"
        networkName.contains("Presage") -> "presage"
        else -> "mopub"
    }
}

/**
 * Only banner, interstitial and rewarded video have a value; every other format throws
 * IllegalArgumentException.
 */
fun <T> resolveValueFromAdFormat(adFormat: AdFormat, bannerValue: T, interstitialValue: T, rewardedValue: T): T {
    return when (adFormat) {
        AdFormat.BANNER -> bannerValue
        AdFormat.INTERSTITIAL -> interstitialValue
        AdFormat.REWARDED_VIDEO -> rewardedValue
        else -> throw IllegalArgumentException("No value defined for $adFormat")
    }
}

/**
 * The epoch value is taken as milliseconds, as java.util.Date expects.
 */
fun epochToDate(epoch: Long): Date {
    return Date(epoch)
}

/**
 * Every value, numbers and booleans included, is written as a quoted JSON string, and nothing is
 * escaped, so a quote in a network or line item name yields invalid JSON.
 */
fun convertLineItemForUnityToJsonString(l: LineItemForUnity): String {
    return "{\"ad_type\": \"${l.adType}\", " +
            "\"stepback\": \"${l.stepback}\", " +
            "\"fill_index\": \"${l.fillIndex}\", " +
            "\"previous_fill_index\": \"${l.previousFillIndex}\", " +
            "\"is_lat\": \"${l.isLat}\", " +
            "\"network\": \"${l.network}\", " +
            "\"line\": \"${l.lineItemName}\", " +
            "\"current_floor\": \"${l.currentFloor}\", " +
            "\"previous_floor\": \"${l.previousFloor}\", " +
            "\"duration\": \"${l.duration}\"}"
}

/**
 * Same fields and quoting as the line item string, plus total_duration at the end.
 */
fun convertAdLoadForUnityToJsonString(a: AdLoadForUnity): String {
    return "{\"ad_type\": \"${a.adType}\", " +
            "\"stepback\": \"${a.stepback}\", " +
            "\"fill_index\": \"${a.fillIndex}\", " +
            "\"previous_fill_index\": \"${a.previousFillIndex}\", " +
            "\"is_lat\": \"${a.isLat}\", " +
            "\"network\": \"${a.network}\", " +
            "\"line\": \"${a.lineItemName}\", " +
            "\"current_floor\": \"${a.currentFloor}\", " +
            "\"previous_floor\": \"${a.previousFloor}\", " +
            "\"duration\": \"${a.duration}\", " +
            "\"total_duration\": \"${a.totalDuration}\"}"
}

/**
 * Same quoting as the line item string: the event name and its parameter string, unescaped.
 */
fun convertUnityMessageToJsonString(eventName: String, paramString: String): String {
    return "{\"event_name\": \"$eventName\", " +
            "\"params\": \"$paramString\"}"
}
