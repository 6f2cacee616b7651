/*
 * Wraps a PresageInterstitial for MoPub's full-screen flow. load builds and loads the interstitial
 * with this object as its callback, show displays it once it reports it is loaded, and the
 * callback methods forward the results. Load outcomes and errors go to mLoadListener, while
 * display and close go to mInteractionListener. checkAndInitializeSdk starts the SDK with the
 * asset key and disables automatic tracking, since onAdDisplayed reports impressions itself.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.utils.ConfigurationUtils;
import com.mopub.mobileads.utils.OguryMediationUtils;

import io.presage.Presage;
import io.presage.common.AdConfig;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;

public class PresageMoPubEventInterstitial extends BaseAd implements PresageInterstitialCallback {

    private PresageInterstitial presageInterstitial;

    @Override
    protected void onInvalidate() {
        // After this, show does nothing because the reference is null.
        presageInterstitial = null;
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) throws Exception {
        OguryMediationUtils.setMediationSettings(activity.getApplicationContext());

        //Disable automatic impression and click tracking
        setAutomaticImpressionAndClickTracking(false);

        String assetKey = ConfigurationUtils.getAssetKey(adData.getExtras());
        if (!TextUtils.isEmpty(assetKey)) {
            Presage.getInstance().start(assetKey, activity.getApplicationContext());
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void show() {
        // If the ad is not loaded or was invalidated, show does nothing and reports no failure.
        if (presageInterstitial != null && presageInterstitial.isLoaded()) {
            presageInterstitial.show();
        }
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        // With extras, an ad unit id is required to build the interstitial, else the load fails.
        // With no extras, it is built without an AdConfig.
        if (!adData.getExtras().isEmpty()) {
            final String adUnitId = ConfigurationUtils.getAdUnitId(adData.getExtras());
            if (!TextUtils.isEmpty(adUnitId)) {
                presageInterstitial = new PresageInterstitial(context, new AdConfig(adUnitId));
                // The callback is registered before load so that no result is missed.
                presageInterstitial.setInterstitialCallback(this);
                presageInterstitial.load();
            } else {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        } else {
            presageInterstitial = new PresageInterstitial(context);
            presageInterstitial.setInterstitialCallback(this);
            presageInterstitial.load();
        }
    }

    @Override
    protected String getAdNetworkId() {
        return "";
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public void onAdAvailable() {
    }

    @Override
    public void onAdNotAvailable() {
        mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void onAdLoaded() {
        mLoadListener.onAdLoaded();
    }

    @Override
    public void onAdNotLoaded() {
        mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void onAdDisplayed() {
        mInteractionListener.onAdImpression();
        // Both the impression and the shown event are sent here because automatic tracking is off.
        mInteractionListener.onAdShown();
    }

    @Override
    public void onAdClosed() {
        mInteractionListener.onAdDismissed();
    }

    @Override
    public void onAdError(int errorCode) {
        // Every error goes to the load listener, including errors raised after the ad was shown.
        mLoadListener.onAdLoadFailed(ErrorHandler.translateErrorCode(errorCode));
    }
}
