// Stand-in for the Ogury SDK's interstitial (ad service, not rebuilt): a load fills at once, and a
// show logs the display and reports it.
package io.presage.interstitial;

import android.content.Context;
import android.util.Log;

import io.presage.common.AdConfig;

public class PresageInterstitial {
    private final AdConfig adConfig;
    private PresageInterstitialCallback callback;
    private boolean loaded;

    public PresageInterstitial(Context context) {
        this(context, null);
    }

    public PresageInterstitial(Context context, AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setInterstitialCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    public void load() {
        Log.i("Ogury", "interstitial " + adUnit() + " loads");
        loaded = true;
        callback.onAdAvailable();
        callback.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Never reports onAdClosed, which the SDK sends once the ad closes.
     */
    public void show() {
        loaded = false;
        Log.i("Ogury", "interstitial " + adUnit() + " shown");
        callback.onAdDisplayed();
    }

    private String adUnit() {
        return adConfig == null ? "(the app's default)" : adConfig.getAdUnitId();
    }
}
