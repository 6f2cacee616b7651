// Stand-in for the Ogury SDK's thumbnail callback.
package com.ogury.ed;

public interface OguryThumbnailAdCallback {
    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdNotLoaded();

    void onAdClosed();

    void onAdDisplayed();

    void onAdError(int errorCode);
}
