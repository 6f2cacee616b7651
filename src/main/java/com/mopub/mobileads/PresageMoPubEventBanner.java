/*
 * Loads a fixed-size banner for MoPub. load reads the ad unit id from the extras, picks a banner
 * size that fits the requested width and height, and calls loadAd on an OguryBannerAdView, which
 * getAdView then returns. The oguryBannerCallback field forwards load success and failures to
 * mLoadListener, and impressions and clicks to mInteractionListener. checkAndInitializeSdk starts
 * the SDK with the asset key and does not change automatic tracking.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.utils.ConfigurationUtils;
import com.mopub.mobileads.utils.OguryMediationUtils;
import com.ogury.ed.OguryBannerAdSize;
import com.ogury.ed.OguryBannerAdView;
import com.ogury.ed.OguryBannerCallback;

import io.presage.Presage;

/**
 * Banner
 */

public class PresageMoPubEventBanner extends BaseAd {

    private OguryBannerAdView oguryBannerAdView;

    /**
     * 320x50 is tried before 300x250, and null is returned when neither fits. A 320x50 slot gets
     * the small banner. A 300x250 slot fails the small banner on width and fits the MPU. A 320x100
     * slot fails both (100 ≥ 75 for the small banner, 100 < 250 for the MPU), so it gets null.
     */
    private OguryBannerAdSize getBannerAdSize(int width, int height) {
        if (canIncludeSize(OguryBannerAdSize.SMALL_BANNER_320x50, width, height)) {
            return OguryBannerAdSize.SMALL_BANNER_320x50;
        }

        if (canIncludeSize(OguryBannerAdSize.MPU_300x250, width, height)) {
            return OguryBannerAdSize.MPU_300x250;
        }

        return null;
    }

    /**
     * A size fits when the slot is at least as large in both dimensions and the slot height is
     * under 1.5 times the ad height. For example, 320x75 is rejected for the 320x50 banner because
     * 75 ≥ 75.
     */
    private boolean canIncludeSize(OguryBannerAdSize adSize, int maxWidth, int maxHeight) {
        if (maxWidth < adSize.getWidth() || maxHeight < adSize.getHeight()) {
            return false;
        }

        if (maxHeight >= adSize.getHeight() * 1.5f) {
            return false;
        }

        return true;
    }

    @Override
    protected void onInvalidate() {
        // The view exists only if a load got as far as creating it.
        if (oguryBannerAdView != null) {
            oguryBannerAdView.destroy();
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) throws Exception {
        OguryMediationUtils.setMediationSettings(activity.getApplicationContext());
        final String assetKey = ConfigurationUtils.getAssetKey(adData.getExtras());
        if (!TextUtils.isEmpty(assetKey)) {
            Presage.getInstance().start(assetKey, activity.getApplicationContext());
            return true;
        }
        return false;
    }

    @Override
    protected View getAdView() {
        return oguryBannerAdView;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        if (!adData.getExtras().isEmpty()) {
            final String adUnitId = ConfigurationUtils.getAdUnitId(adData.getExtras());
            if (!TextUtils.isEmpty(adUnitId)) {
                oguryBannerAdView = new OguryBannerAdView(context, null);
                oguryBannerAdView.setCallback(oguryBannerCallback);

                if (adData.getExtras().isEmpty()) {
                    this.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    return;
                }

                // The requested slot size comes from the MoPub ad request.
                OguryBannerAdSize bannerAdSize = getBannerAdSize(adData.getAdWidth(), adData.getAdHeight());

                // A slot that fits no supported size fails as no fill.
                if (bannerAdSize == null) {
                    this.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    return;
                }
                oguryBannerAdView.setAdSize(bannerAdSize);

                oguryBannerAdView.setAdUnit(adUnitId);

                // Results arrive through oguryBannerCallback.
                oguryBannerAdView.loadAd();
            } else {
                this.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        } else {
            this.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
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

    private OguryBannerCallback oguryBannerCallback = new OguryBannerCallback() {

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
        public void onAdClosed() {
        }

        @Override
        public void onAdDisplayed() {
            // Only an impression is reported on display; clicks come through onAdClicked.
            mInteractionListener.onAdImpression();
        }

        @Override
        public void onAdError(int errorCode) {
            // Errors are reported as load failures whether or not the ad had already loaded.
            mLoadListener.onAdLoadFailed(ErrorHandler.translateErrorCode(errorCode));
        }

        @Override
        public void onAdClicked() {
            mInteractionListener.onAdClicked();
        }
    };
}
