// Stand-in for the Ogury SDK's adapter from its internal listener to the public callback.
package io.presage;

import com.ogury.ed.OguryAdClickCallback;

import io.presage.interstitial.PresageInterstitialCallback;

public final class CallbackAdapter {
    private OguryAdClickCallback onAdClickedCallback;

    public AdListener wrap(final PresageInterstitialCallback callback) {
        return new AdListener() {
            @Override
            public void onNoAds() {
                callback.onAdNotAvailable();
            }

            @Override
            public void onAdReady() {
                callback.onAdLoaded();
            }

            @Override
            public void onInvalidAd() {
                callback.onAdNotLoaded();
            }

            @Override
            public void onImpression() {
                callback.onAdDisplayed();
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed();
            }

            @Override
            public void onError(int reason) {
                callback.onAdError(reason);
            }

            @Override
            public void onRewardGranted() {
            }

            @Override
            public void onAdsAvailable() {
                callback.onAdAvailable();
            }
        };
    }

    public void setOnAdClickedCallback(OguryAdClickCallback onAdClickedCallback) {
        this.onAdClickedCallback = onAdClickedCallback;
    }
}
