/*
 * Wraps a PresageOptinVideo as a MoPub rewarded ad. load builds and loads the video for the ad
 * unit id taken from the extras, and show plays it once it is loaded. The callback methods send
 * load outcomes to mLoadListener, and display, reward and close events to mInteractionListener.
 * checkAndInitializeSdk starts the SDK with the asset key and turns off automatic tracking because
 * onAdDisplayed reports impressions itself.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.utils.ConfigurationUtils;
import com.mopub.mobileads.utils.OguryMediationUtils;

import io.presage.Presage;
import io.presage.common.AdConfig;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

public class PresageMoPubEventOptinVideo extends BaseAd implements PresageOptinVideoCallback {

    private static final String OGURY_NETWORK = "";
    private PresageOptinVideo presageOptinVideo;

    @Override
    protected void show() {
        // If the video is not loaded or was invalidated, show reports NETWORK_NO_FILL to the
        // interaction listener instead of playing.
        if (presageOptinVideo != null && presageOptinVideo.isLoaded()) {
            presageOptinVideo.show();
        } else {
            mInteractionListener.onAdFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
        OguryMediationUtils.setMediationSettings(launcherActivity.getApplicationContext());

        //Disable automatic impression and click tracking
        setAutomaticImpressionAndClickTracking(false);

        final String assetKey = ConfigurationUtils.getAssetKey(adData.getExtras());
        if (!TextUtils.isEmpty(assetKey)) {
            Presage.getInstance().start(assetKey, launcherActivity.getApplicationContext());
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        // There is no separate empty-extras check: an absent ad unit id leads to the
        // NETWORK_NO_FILL branch.
        final String adUnitId = ConfigurationUtils.getAdUnitId(adData.getExtras());

        if (!TextUtils.isEmpty(adUnitId)) {
            presageOptinVideo = new PresageOptinVideo(context, new AdConfig(adUnitId));
            // The callback is set before load so that load results reach this object.
            presageOptinVideo.setOptinVideoCallback(this);
            presageOptinVideo.load();
        } else {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    protected void onInvalidate() {
        // After invalidation, show takes the failure branch.
        presageOptinVideo = null;
    }

    @Override
    protected String getAdNetworkId() {
        return OGURY_NETWORK;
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
    public void onAdRewarded(RewardItem rewardItem) {
        // The reward amount is parsed as an integer. A non-numeric or null value such as "1.5"
        // makes parseInt throw, so the reward is still a success with amount 0; "10" gives 10.
        MoPubReward moPubReward;
        try {
            moPubReward = MoPubReward.success(rewardItem.getName(), Integer.parseInt(rewardItem.getValue()));
        } catch (Exception e) {
            moPubReward = MoPubReward.success(rewardItem.getName(), 0);
        }
        // The reward is delivered as ad completion, separately from onAdClosed.
        mInteractionListener.onAdComplete(moPubReward);
    }

    @Override
    public void onAdDisplayed() {
        mInteractionListener.onAdImpression();
        mInteractionListener.onAdShown();
    }

    @Override
    public void onAdClosed() {
        mInteractionListener.onAdDismissed();
    }

    @Override
    public void onAdError(int errorCode) {
        // Errors are reported to the load listener at any stage.
        mLoadListener.onAdLoadFailed(ErrorHandler.translateErrorCode(errorCode));
    }
}
