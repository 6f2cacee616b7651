/*
 * Adapts a thumbnail ad to the MoPub banner flow. load checks the context and extras, reads size,
 * placement and filter settings from the extras, then builds a zero-size OguryDummyBannerView and
 * an OguryThumbnailAd and starts the ad load. getAdView hands the dummy view to the host, and when
 * that view reports it was attached, the callback from createViewAttachedCallback shows the
 * thumbnail over the Activity. The SDK callbacks send load results to mLoadListener and display
 * events to mInteractionListener, and adLoaded decides which listener receives an error.
 * checkAndInitializeSdk starts the SDK with the asset key and turns off automatic impression and
 * click tracking, because onAdDisplayed reports impressions itself.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.utils.ConfigurationUtils;
import com.mopub.mobileads.utils.ConversionUtils;
import com.mopub.mobileads.utils.OguryDummyBannerView;
import com.mopub.mobileads.utils.OguryMediationUtils;
import com.mopub.mobileads.utils.OguryThumbnailConfig;
import com.mopub.mobileads.utils.ViewAttachedCustomCallback;
import com.ogury.ed.OguryThumbnailAd;
import com.ogury.ed.OguryThumbnailAdCallback;
import com.ogury.ed.OguryThumbnailGravity;

import java.util.Locale;

import io.presage.Presage;
import io.presage.common.AdConfig;

public class OguryThumbnailAdCustomEventBanner extends BaseAd {

    /**
     * Created by each load that has an ad unit id and set to null by onInvalidate, after which the
     * attach callback shows nothing.
     */
    private OguryThumbnailAd oguryThumbnailAd;
    /**
     * Zero-size placeholder returned to the host; its attach event is the trigger for showing the
     * thumbnail.
     */
    private OguryDummyBannerView dummyView;
    /**
     * Set by onAdLoaded and not reset in this class; onAdError reads it to tell load failures from
     * show failures.
     */
    private boolean adLoaded;

    /**
     * Picks the show overload in order of precedence. A known gravity wins, then left/top
     * margins if either is non-zero, else the default placement. The Activity cast holds because
     * load rejects any other context before this callback is created.
     */
    private ViewAttachedCustomCallback createViewAttachedCallback(Context context, final OguryThumbnailConfig thumbnailConfig) {
        // The callback captures this load's context and config, so each load shows with its own
        // placement settings.
        return new ViewAttachedCustomCallback() {
            @Override
            public void onViewAttached() {
                if (oguryThumbnailAd != null) {
                    final OguryThumbnailGravity gravity = tryParseGravity(thumbnailConfig.gravity);
                    if (gravity != null) {
                        // xMargin and yMargin are used only with a gravity, and leftMargin and
                        // topMargin only without one. For example, gravity "bottom_right" with
                        // x_margin 10 calls show(activity, BOTTOM_RIGHT, 10, yMargin).
                        oguryThumbnailAd.show((Activity) context, gravity, thumbnailConfig.xMargin, thumbnailConfig.yMargin);
                    } else if (thumbnailConfig.leftMargin != 0 || thumbnailConfig.topMargin != 0) {
                        oguryThumbnailAd.show((Activity) context, thumbnailConfig.leftMargin, thumbnailConfig.topMargin);
                    } else {
                        oguryThumbnailAd.show((Activity) context);
                    }
                }
            }
        };

    }

    @Override
    protected View getAdView() {
        return dummyView;
    }

    /**
     * A missing extra becomes the string "null", which fails to parse, as does any non-integer
     * such as "12.5", so both give defaultValue; "12" gives 12.
     */
    private int tryParseIntValue(final Object obj, int defaultValue) {
        try {
            return Integer.parseInt(String.valueOf(obj));
        } catch (Exception innerException) {
            return defaultValue;
        }
    }

    /**
     * Matches a constant name in any case, so "top_left" gives TOP_LEFT; an empty or unknown name
     * gives null.
     */
    private OguryThumbnailGravity tryParseGravity(final String gravity) {
        try {
            // A null gravity also makes toUpperCase throw, and the catch turns that into null.
            return OguryThumbnailGravity.valueOf(gravity.toUpperCase(Locale.US));
        } catch (Exception innerException) {
            return null;
        }
    }

    @Override
    protected void onInvalidate() {
        // Once the ad reference is dropped, a later attach event skips showing.
        oguryThumbnailAd = null;
        dummyView = null;
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) {
        // Mediation settings are applied before the SDK is started.
        OguryMediationUtils.setMediationSettings(activity.getApplicationContext());

        //Disable automatic impression and click tracking
        setAutomaticImpressionAndClickTracking(false);

        final String assetKey = ConfigurationUtils.getAssetKey(adData.getExtras());
        // A missing or empty asset key returns false without starting the SDK.
        if (!TextUtils.isEmpty(assetKey)) {
            Presage.getInstance().start(assetKey, activity.getApplicationContext());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) {

        //check context instance
        if (!(context instanceof Activity)) {
            // A non-Activity context is rejected here because the show calls and
            // logWhiteListedActivities cast the context to Activity.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        //check extras
        if (adData.getExtras().isEmpty()) {
            // Empty extras fail before any setting is parsed.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        Class[] blackListActivities;
        String[] whiteListPackages;
        Class[] blackListFragments;
        String[] whiteListFragmentsPackages;

        // Each numeric setting falls back to 0 when it is absent or not an integer. A max width
        // and max height of 0 together select the load call without size arguments.
        OguryThumbnailConfig thumbnailConfig = new OguryThumbnailConfig();
        thumbnailConfig.maxWidth = tryParseIntValue(adData.getExtras().get("max_width"), 0);
        thumbnailConfig.maxHeight = tryParseIntValue(adData.getExtras().get("max_height"), 0);
        thumbnailConfig.leftMargin = tryParseIntValue(adData.getExtras().get("left_margin"), 0);
        thumbnailConfig.topMargin = tryParseIntValue(adData.getExtras().get("top_margin"), 0);
        thumbnailConfig.xMargin = tryParseIntValue(adData.getExtras().get("x_margin"), 0);
        thumbnailConfig.yMargin = tryParseIntValue(adData.getExtras().get("y_margin"), 0);

        // Gravity is kept as a raw string and only parsed at show time, where an unknown name
        // falls back to the margin-based placement.
        if (adData.getExtras().containsKey("gravity")) {
            thumbnailConfig.gravity = adData.getExtras().get("gravity");
        }

        if (adData.getExtras().containsKey("log_whitelisted_activities")) {
            // Boolean.valueOf returns true only for "true" in any letter case, and false for any
            // other value.
            thumbnailConfig.logWhiteListedActivities = Boolean.valueOf(adData.getExtras().get("log_whitelisted_activities"));
        }

        // The blacklist is a comma-separated list of class names that ConversionUtils converts to
        // classes. An absent or empty extra yields null, and null lists are skipped later.
        blackListActivities = TextUtils.isEmpty(adData.getExtras().get("blacklist")) ? null :
                ConversionUtils.convertStringToClass(adData.getExtras().get("blacklist").split(","));

        // Whitelists stay as plain package-name strings.
        whiteListPackages = TextUtils.isEmpty(adData.getExtras().get("whitelist")) ? null :
                adData.getExtras().get("whitelist").split(",");

        blackListFragments = TextUtils.isEmpty(adData.getExtras().get("blacklist_fragments")) ? null :
                ConversionUtils.convertStringToClass(adData.getExtras().get("blacklist_fragments").split(","));

        whiteListFragmentsPackages = TextUtils.isEmpty(adData.getExtras().get("whitelist_fragments")) ? null :
                adData.getExtras().get("whitelist_fragments").split(",");

        if (adData.getExtras().isEmpty()) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        // An absent or empty ad unit id ends the load with NETWORK_NO_FILL in the else branch.
        final String adUnitId = ConfigurationUtils.getAdUnitId(adData.getExtras());

        if (!TextUtils.isEmpty(adUnitId)) {
            AdConfig adConfig = new AdConfig(adUnitId);
            // The view is created before the ad so that getAdView has something to return, and 0x0
            // layout params keep it from taking space in the host layout.
            dummyView = new OguryDummyBannerView(context);
            dummyView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            dummyView.setViewAttachedCustomCallback(createViewAttachedCallback(context, thumbnailConfig));
            oguryThumbnailAd = new OguryThumbnailAd(context, adConfig);

            // Each filter is applied only when its list has at least one entry.
            if (blackListActivities != null && blackListActivities.length > 0) {
                oguryThumbnailAd.setBlackListActivities(blackListActivities);
            }

            if (whiteListPackages != null && whiteListPackages.length > 0) {
                oguryThumbnailAd.setWhiteListPackages(whiteListPackages);
            }

            if (whiteListFragmentsPackages != null && whiteListFragmentsPackages.length > 0) {
                oguryThumbnailAd.setWhiteListFragmentPackages(whiteListFragmentsPackages);
            }

            if (blackListFragments != null && blackListFragments.length > 0) {
                oguryThumbnailAd.setBlackListFragments(blackListFragments);
            }

            if (thumbnailConfig.logWhiteListedActivities) {
                oguryThumbnailAd.logWhiteListedActivities((Activity) context);
            }

            // The callback is set before the load call so that load results reach the listeners.
            oguryThumbnailAd.setCallback(oguryThumbnailCallback);
            // Only both values at 0 select the default size. For example, max_width 180 with no
            // max_height calls load(180, 0).
            if (thumbnailConfig.maxHeight == 0 && thumbnailConfig.maxWidth == 0) {
                oguryThumbnailAd.load();
            } else {
                oguryThumbnailAd.load(thumbnailConfig.maxWidth, thumbnailConfig.maxHeight);
            }
        } else {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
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

    private OguryThumbnailAdCallback oguryThumbnailCallback = new OguryThumbnailAdCallback() {

        // This is a no-op, so only onAdLoaded reports success to the listener.
        @Override
        public void onAdAvailable() {
        }

        @Override
        public void onAdNotAvailable() {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdLoaded() {
            // adLoaded is set before the listener is notified, so any later error is routed to the
            // interaction listener.
            adLoaded = true;
            if(mLoadListener != null) {
                mLoadListener.onAdLoaded();
            }
        }

        @Override
        public void onAdNotLoaded() {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

        // Closing is not forwarded to any listener.
        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdDisplayed() {
            // Impression and shown are both reported here because automatic tracking was disabled.
            if (mInteractionListener != null) {
                mInteractionListener.onAdImpression();
                mInteractionListener.onAdShown();
            }
        }

        @Override
        public void onAdError(int errorCode) {
            // An error before the ad has loaded ends the load; after it, the shown ad failed.
            if (!adLoaded && mLoadListener != null) {
                mLoadListener.onAdLoadFailed(ErrorHandler.translateErrorCode(errorCode));
            } else if (mInteractionListener != null) {
                mInteractionListener.onAdFailed(ErrorHandler.translateErrorCode(errorCode));
            }
        }
    };
}
