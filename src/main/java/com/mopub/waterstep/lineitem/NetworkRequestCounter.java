/*
 * Holds one static, mutable map per supported ad format, from network name to the number of line
 * items created for that network. LineItem reads and increments these maps whenever it is built,
 * and resetNetworkRequestCounter clears one format so that numbering restarts at 1 for that
 * format.
 */
package com.mopub.waterstep.lineitem;

import com.mopub.common.AdFormat;

import java.util.HashMap;
import java.util.Map;

// Counts requests per network, separately for each ad format.
public class NetworkRequestCounter {

    /**
     * Process-wide state: every caller receives the same map instance for a format, not a copy.
     */
    private static final Map<String, Integer> bannerNetworkRequestCounter = new HashMap<>();
    private static final Map<String, Integer> interstitialNetworkRequestCounter = new HashMap<>();
    private static final Map<String, Integer> rewardedNetworkRequestCounter = new HashMap<>();

    public static Map<String, Integer> getNetworkRequestCounter(AdFormat adFormat) {
        switch(adFormat) {
            case BANNER:
                return bannerNetworkRequestCounter;
            case INTERSTITIAL:
                return interstitialNetworkRequestCounter;
            case REWARDED_VIDEO:
                return rewardedNetworkRequestCounter;
        }
        // Any format other than the three handled cases ends here, and resetNetworkRequestCounter
        // throws the same exception for such formats.
        throw new IllegalArgumentException("No network request counter specified for " + adFormat + " ad format.");
    }

    public static void resetNetworkRequestCounter(AdFormat adFormat) {
        getNetworkRequestCounter(adFormat).clear();
    }
}
