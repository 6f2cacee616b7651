package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ogury.ed.OguryThumbnailAdCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.presage.common.network.models.RewardItem;

/** Jobs 6 to 9: each Ogury adapter loaded and shown the way MoPub does it. */
@RunWith(RobolectricTestRunner.class)
public class OguryAdaptersTest {
    private Activity activity;
    private RecordingListener listener;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new RecordingListener();
    }

    private static Map<String, String> extras(String... keysAndValues) {
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    private static List<String> oguryLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ogury")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void load(BaseAd ad, Map<String, String> extras, int width, int height) throws Exception {
        ad.internalLoad(activity, activity, new AdData(extras, width, height), listener, listener);
    }

    @Test
    public void bannerFillsTheSlotAndCountsItsDisplay() throws Exception {
        PresageMoPubEventBanner banner = new PresageMoPubEventBanner();
        load(banner, extras("asset_key", "OGY-KEY", "ad_unit_id", "banner-unit"), 320, 60);
        activity.setContentView(banner.internalGetAdView());

        assertEquals(Arrays.asList("loaded", "impression"), listener.events);
        assertTrue(oguryLog().contains("SDK started with asset key OGY-KEY"));
        assertTrue(oguryLog().contains("banner banner-unit loads SMALL_BANNER_320x50"));

        load(new PresageMoPubEventBanner(), extras("ad_unit_id", "mpu-unit"), 300, 300);
        assertTrue(oguryLog().contains("banner mpu-unit loads MPU_300x250"));
    }

    @Test
    public void bannerWithoutExtrasAdUnitOrAFittingSizeHasNoFill() throws Exception {
        load(new PresageMoPubEventBanner(), Collections.emptyMap(), 320, 50);
        load(new PresageMoPubEventBanner(), extras("ad_unit_id", "banner-unit"), 320, 100);
        load(new PresageMoPubEventBanner(), extras("asset_key", "OGY-KEY"), 320, 50);
        load(new PresageMoPubEventInterstitial(), extras("asset_key", "OGY-KEY"), 0, 0);

        assertEquals(Collections.nCopies(4, "load failed NETWORK_NO_FILL"), listener.events);
    }

    @Test
    public void interstitialIsShownAndDismissed() throws Exception {
        PresageMoPubEventInterstitial interstitial = new PresageMoPubEventInterstitial();
        load(interstitial, extras("asset_key", "OGY-KEY", "ad_unit_id", "inter-unit"), 0, 0);
        interstitial.internalShow();
        interstitial.onAdClosed();
        interstitial.internalShow();

        assertEquals(Arrays.asList("loaded", "impression", "shown", "dismissed"), listener.events);
        assertTrue(oguryLog().contains("interstitial inter-unit shown"));
    }

    @Test
    public void sdkErrorCodesReachMoPubTranslated() throws Exception {
        PresageMoPubEventInterstitial interstitial = new PresageMoPubEventInterstitial();
        load(interstitial, extras("ad_unit_id", "inter-unit"), 0, 0);
        interstitial.onAdError(4);

        assertEquals(Arrays.asList("loaded", "load failed EXPIRED"), listener.events);
        assertEquals(MoPubErrorCode.NETWORK_INVALID_STATE, ErrorHandler.translateErrorCode(0));
        assertEquals(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR, ErrorHandler.translateErrorCode(5));
        assertEquals(MoPubErrorCode.INTERNAL_ERROR, ErrorHandler.translateErrorCode(6));
        assertEquals(MoPubErrorCode.UNSPECIFIED, ErrorHandler.translateErrorCode(1));
    }

    @Test
    public void optinVideoPassesItsRewardOn() throws Exception {
        PresageMoPubEventOptinVideo video = new PresageMoPubEventOptinVideo();
        load(video, extras("asset_key", "OGY-KEY", "ad_unit_id", "video-unit"), 0, 0);
        video.internalShow();

        assertEquals(Arrays.asList("loaded", "impression", "shown", "reward reward 1", "dismissed"), listener.events);
        assertTrue(oguryLog().contains("ad video-unit shown"));
    }

    @Test
    public void optinVideoWithoutAdUnitOrNumericRewardFallsBack() throws Exception {
        PresageMoPubEventOptinVideo video = new PresageMoPubEventOptinVideo();
        load(video, extras("asset_key", "OGY-KEY"), 0, 0);
        video.onAdRewarded(new RewardItem("coins", "ten"));

        assertEquals(Arrays.asList("load failed NETWORK_NO_FILL", "reward coins 0"), listener.events);
    }

    @Test
    public void thumbnailIsShownOnceItsSlotIsOnScreen() throws Exception {
        OguryThumbnailAdCustomEventBanner thumbnail = new OguryThumbnailAdCustomEventBanner();
        load(thumbnail, extras("asset_key", "OGY-KEY", "ad_unit_id", "thumb-unit", "gravity", "TOP_LEFT",
                "x_margin", "10", "y_margin", "20", "max_width", "200", "blacklist", "android.app.Activity,no.such.Activity"), 320, 50);
        assertEquals(Collections.singletonList("loaded"), listener.events);

        activity.setContentView(thumbnail.internalGetAdView());

        assertEquals(Arrays.asList("loaded", "impression", "shown"), listener.events);
        assertTrue(oguryLog().contains("thumbnail thumb-unit loads at most 200x0"));
        assertTrue(oguryLog().contains("thumbnail hidden on [class android.app.Activity]"));
        assertTrue(oguryLog().contains("thumbnail thumb-unit shown at TOP_LEFT x 10 y 20"));
    }

    @Test
    public void thumbnailPlacementFollowsMarginsElseTheDefault() throws Exception {
        OguryThumbnailAdCustomEventBanner byMargins = new OguryThumbnailAdCustomEventBanner();
        load(byMargins, extras("ad_unit_id", "margins-unit", "left_margin", "30", "top_margin", "12.5"), 320, 50);
        activity.setContentView(byMargins.internalGetAdView());
        OguryThumbnailAdCustomEventBanner byDefault = new OguryThumbnailAdCustomEventBanner();
        load(byDefault, extras("ad_unit_id", "default-unit"), 320, 50);
        activity.setContentView(byDefault.internalGetAdView());

        assertTrue(oguryLog().contains("thumbnail margins-unit shown at left 30 top 0"));
        assertTrue(oguryLog().contains("thumbnail default-unit loads the default size"));
        assertTrue(oguryLog().contains("thumbnail default-unit shown at the default place"));
    }

    @Test
    public void thumbnailGravityIsReadInAnyCaseAndAnUnknownOneFallsBack() throws Exception {
        OguryThumbnailAdCustomEventBanner lowerCase = new OguryThumbnailAdCustomEventBanner();
        load(lowerCase, extras("ad_unit_id", "lower-unit", "gravity", "bottom_left"), 320, 50);
        activity.setContentView(lowerCase.internalGetAdView());
        OguryThumbnailAdCustomEventBanner unknown = new OguryThumbnailAdCustomEventBanner();
        load(unknown, extras("ad_unit_id", "unknown-unit", "gravity", "center", "left_margin", "5"), 320, 50);
        activity.setContentView(unknown.internalGetAdView());

        assertTrue(oguryLog().contains("thumbnail lower-unit shown at BOTTOM_LEFT x 0 y 0"));
        assertTrue(oguryLog().contains("thumbnail unknown-unit shown at left 5 top 0"));
    }

    @Test
    public void thumbnailLoadFailuresEndTheLoadAndLaterErrorsFailTheAd() throws Exception {
        OguryThumbnailAdCustomEventBanner thumbnail = new OguryThumbnailAdCustomEventBanner();
        thumbnail.mLoadListener = listener;
        thumbnail.mInteractionListener = listener;
        Field field = OguryThumbnailAdCustomEventBanner.class.getDeclaredField("oguryThumbnailCallback");
        field.setAccessible(true);
        OguryThumbnailAdCallback callback = (OguryThumbnailAdCallback) field.get(thumbnail);
        callback.onAdNotAvailable();
        callback.onAdNotLoaded();
        callback.onAdError(4);
        callback.onAdLoaded();
        callback.onAdError(6);

        assertEquals(Arrays.asList("load failed NETWORK_NO_FILL", "load failed NETWORK_NO_FILL", "load failed EXPIRED",
                "loaded", "failed INTERNAL_ERROR"), listener.events);
    }

    @Test
    public void thumbnailNeedsAnActivityExtrasAndAnAdUnit() throws Exception {
        OguryThumbnailAdCustomEventBanner thumbnail = new OguryThumbnailAdCustomEventBanner();
        thumbnail.internalLoad(activity, activity.getApplicationContext(),
                new AdData(extras("ad_unit_id", "thumb-unit"), 320, 50), listener, listener);
        load(new OguryThumbnailAdCustomEventBanner(), Collections.emptyMap(), 320, 50);
        load(new OguryThumbnailAdCustomEventBanner(), extras("asset_key", "OGY-KEY"), 320, 50);

        assertEquals(Arrays.asList("load failed ADAPTER_CONFIGURATION_ERROR", "load failed ADAPTER_CONFIGURATION_ERROR",
                "load failed NETWORK_NO_FILL"), listener.events);
    }
}
