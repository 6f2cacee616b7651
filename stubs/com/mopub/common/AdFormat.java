// Stand-in for the MoPub SDK's ad formats (the project's modified MoPub is not served).
package com.mopub.common;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
