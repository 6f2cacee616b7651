/*
 * Checks, under Robolectric, the waterfall entry points that Unity and the ad SDK reach. These are
 * reading the JSON configuration into WaterstepConfig, the skip decisions of a banner first scan,
 * and the GGI messages sent to Unity for line item results and named events. setUp re-reads the
 * resource configuration before each test. Unity messages are read back from the log through
 * UnityMessages, whose list grows with each message sent during a test.
 */
package com.mopub.waterstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mopub.common.AdFormat;
import com.mopub.common.MoPub;
import com.mopub.common.logging.MoPubLog;
import com.mopub.waterstep.lineitem.LineItem;
import com.unity3d.player.UnityMessages;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** Jobs 1, 2, 4 and 5, as Unity and the ad SDK call them; each test has an ad format of its own. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallManagerTest {
    @Before
    public void setUp() throws Exception {
        MoPub.setContext(RuntimeEnvironment.getApplication());
        // The second argument sets the log level: with true, the first test below sees DEBUG,
        // while the test that passes false sees NONE.
        WaterstepConfig.init(WaterstepTestConfig.load().toString(), true);
    }

    @Test
    public void initReadsTheConfiguration() {
        // Each expected value comes from the resource JSON; the excluded list holds one entry, and
        // the LAT-restricted list for rewarded video is empty rather than null.
        assertEquals(1, WaterstepConfig.getAdFormatStepback(AdFormat.INTERSTITIAL));
        assertEquals(86400, WaterstepConfig.getResetTimer());
        assertEquals(30000, WaterstepConfig.getAdTimeout());
        assertEquals("1-2", WaterstepConfig.getAdFormatAdmobStepdown(AdFormat.BANNER));
        assertEquals(Collections.singletonList("unity"), WaterstepConfig.getExcludeNetworks());
        assertEquals(Collections.emptyList(), WaterstepConfig.getAdFormatLatRestrictedNetworks(AdFormat.REWARDED_VIDEO));
        assertTrue(WaterstepConfig.isEnableLog());
        assertEquals(MoPubLog.LogLevel.DEBUG, WaterstepConfig.getLogLevel());
    }

    @Test
    public void aMissingKeyLeavesTheFieldsAfterItAsTheyWere() throws Exception {
        JSONObject config = WaterstepTestConfig.load();
        // With reset_timer gone, reading stops at that key. banner_stepback, read before it, takes
        // the new 7, while rewarded_stepback, read after it, ignores the 9 and keeps the 2 that
        // setUp loaded.
        config.remove("reset_timer");
        config.put("banner_stepback", 7);
        config.put("rewarded_stepback", 9);

        WaterstepConfig.init(config.toString(), false);

        assertEquals(7, WaterstepConfig.getBannerStepback());
        assertEquals(2, WaterstepConfig.getRewardedStepback());
        // The log level still follows the false passed to init, even though the configuration was
        // read only in part.
        assertEquals(MoPubLog.LogLevel.NONE, WaterstepConfig.getLogLevel());
    }

    @Test
    public void firstScanTriesSkipsAndTriesExcludedNetworks() {
        // The calls share waterfall state, so the array order is the scan order; the AdMob item at
        // index 1 is tried and starts the general skips at 2 and 3.
        Boolean[] skipped = {
                WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.BANNER, "GooglePlayServicesBanner", 1, "banner_admob_3.00")),
                WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.BANNER, "FacebookBanner", 2, "banner_facebook_2.00")),
                WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.BANNER, "AppLovinBanner", 3, "banner_applovin_1.50")),
                WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.BANNER, "AppLovinBanner", 4, "banner_applovin_1.00")),
                WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.BANNER, "UnityAdsBanner", 5, "banner_unity_0.90")),
                WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.BANNER, "VungleBanner", 6, "banner_vungle_0.80")),
        };
        // The general first scan skips two after each try; the excluded network is tried and not
        // counted, so item 6 is still within two of item 4.
        assertEquals(Arrays.asList(false, true, true, false, false, true), Arrays.asList(skipped));
    }

    @Test
    public void lineItemResultsReachUnity() {
        LineItem lineItem = new LineItem(AdFormat.REWARDED_VIDEO, "AppLovinRewardedVideo", 1, "rewarded_applovin_2.50");

        // Each result is read right after its call, because last() returns only the newest logged
        // message.
        WaterfallManager.sendUnityMessageOnLineItemRequest(lineItem, true);
        String filled = UnityMessages.last();
        WaterfallManager.sendUnityMessageOnLineItemRequest(lineItem, false);
        String failed = UnityMessages.last();
        // A null line item sends nothing, which the count of two messages below confirms.
        WaterfallManager.sendUnityMessageOnLineItemRequest(null, false);

        // previous_fill_index 0 and previous_floor null hold while no rewarded fill has been
        // recorded, and network and current_floor match the second and third parts of the ad group
        // name. The prefix stops at duration because that value depends on timing.
        assertTrue(filled, filled.startsWith("GGI.OnLineItemFilled({\"ad_type\": \"REWARDED_VIDEO\", \"stepback\": \"2\", "
                + "\"fill_index\": \"1\", \"previous_fill_index\": \"0\", \"is_lat\": \"false\", \"network\": \"applovin\", "
                + "\"line\": \"rewarded_applovin_2.50\", \"current_floor\": \"2.50\", \"previous_floor\": \"null\", \"duration\": \""));
        assertTrue(failed, failed.startsWith("GGI.OnLineItemFailed({\"ad_type\": \"REWARDED_VIDEO\""));
        assertEquals(2, UnityMessages.all().size());
    }

    @Test
    public void namedEventsReachUnity() {
        UnityLogger.logEventForUnity("ad_shown", "banner");

        assertEquals("GGI.OnMoPubEvent({\"event_name\": \"ad_shown\", \"params\": \"banner\"})", UnityMessages.last());
    }
}
