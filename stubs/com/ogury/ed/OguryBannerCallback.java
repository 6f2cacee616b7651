// Stand-in for the Ogury SDK's banner callback.
package com.ogury.ed;

public interface OguryBannerCallback {
    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdNotLoaded();

    void onAdClosed();

    void onAdDisplayed();

    void onAdError(int errorCode);

    void onAdClicked();
}
