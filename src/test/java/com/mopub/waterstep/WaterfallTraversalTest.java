/*
 * Plays two interstitial traversals through WaterfallManager and checks what ending each one does.
 * The first fill stores its waterfall index and the time in the com.ggi.first-scan preferences and
 * sends an OnAdLoad message to Unity. The next traversal starts from that stored index less the
 * stepback, and ending without a fill sends nothing.
 */
package com.mopub.waterstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.mopub.common.AdFormat;
import com.mopub.common.MoPub;
import com.mopub.waterstep.lineitem.LineItem;
import com.unity3d.player.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the end of a traversal, as the ad SDK calls it. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTraversalTest {
    /**
     * Its network index can be read as soon as it is built, before any skip decision.
     */
    private static LineItem interstitial(String network, int waterfallIndex, String adGroupName) {
        return new LineItem(AdFormat.INTERSTITIAL, network, waterfallIndex, adGroupName);
    }

    @Test
    public void theFirstTraversalIsStoredReportedAndReset() throws Exception {
        MoPub.setContext(RuntimeEnvironment.getApplication());
        WaterstepConfig.init(WaterstepTestConfig.load().toString(), false);
        // The preferences file where resetWaterfall writes the start index and time.
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.ggi.first-scan", Context.MODE_PRIVATE);

        // The three first-scan items come from different networks and none is skipped, so the fill
        // at index 3 ends a traversal of three tries.
        assertFalse(WaterfallManager.shouldSkipLineItem(interstitial("FacebookInterstitial", 1, "inter_facebook_4.00")));
        assertFalse(WaterfallManager.shouldSkipLineItem(interstitial("VungleInterstitial", 2, "inter_vungle_3.50")));
        LineItem filled = interstitial("AppLovinInterstitial", 3, "inter_applovin_3.00");
        assertFalse(WaterfallManager.shouldSkipLineItem(filled));
        // Taken before the traversal ends, so a stored start time at or after it shows that this
        // resetWaterfall call wrote the time.
        long beforeEnd = System.currentTimeMillis();
        WaterfallManager.resetWaterfall(filled, true);

        assertEquals(3, preferences.getInt("interstitial_start_index", Constants.NOT_INITIALIZED));
        assertTrue(preferences.getLong("interstitial_start_time", Constants.NOT_INITIALIZED) >= beforeEnd);
        String adLoad = UnityMessages.last();
        // fill_index 3 is the filled item's waterfall index and previous_fill_index 0 means no
        // earlier fill; total_duration is only checked for presence because it depends on timing.
        assertTrue(adLoad, adLoad.startsWith("GGI.OnAdLoad({\"ad_type\": \"INTERSTITIAL\", \"stepback\": \"1\", \"fill_index\": \"3\", "
                + "\"previous_fill_index\": \"0\", \"is_lat\": \"false\", \"network\": \"applovin\", \"line\": \"inter_applovin_3.00\", "
                + "\"current_floor\": \"3.00\", \"previous_floor\": \"null\", \"duration\": \""));
        assertTrue(adLoad, adLoad.contains("\"total_duration\": \""));

        // The next traversal steps back one from the fill, and network indexes start again at 1.
        LineItem first = interstitial("FacebookInterstitial", 1, "inter_facebook_4.00");
        assertEquals(1, first.getNetworkIndex());
        // The stored start of 3 minus the stepback of 1 gives 2, so index 1 is skipped and index 2
        // is the first item tried.
        assertTrue(WaterfallManager.shouldSkipLineItem(first));
        LineItem second = interstitial("VungleInterstitial", 2, "inter_vungle_3.50");
        assertEquals(1, second.getNetworkIndex());
        assertFalse(WaterfallManager.shouldSkipLineItem(second));
        WaterfallManager.resetWaterfall(second, true);

        // Only the first traversal is stored; the last fill is reported as the previous one.
        assertTrue(UnityMessages.last(), UnityMessages.last().contains("\"previous_fill_index\": \"3\", "));
        assertEquals(3, preferences.getInt("interstitial_start_index", Constants.NOT_INITIALIZED));
        int messages = UnityMessages.all().size();
        // Ending a traversal without a fill adds no Unity message, as the unchanged count shows.
        WaterfallManager.resetWaterfall(interstitial("AppLovinInterstitial", 3, "inter_applovin_3.00"), false);
        assertEquals(messages, UnityMessages.all().size());
    }
}
