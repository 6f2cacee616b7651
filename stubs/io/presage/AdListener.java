// Stand-in for the Ogury SDK's internal listener of an ad's life.
package io.presage;

public interface AdListener {
    void onNoAds();

    void onAdReady();

    void onInvalidAd();

    void onImpression();

    void onAdClosed();

    void onError(int reason);

    void onRewardGranted();

    void onAdsAvailable();
}
