package com.mopub.waterstep;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mopub.common.AdFormat;
import com.mopub.common.MoPub;
import com.mopub.waterstep.lineitem.LineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3, the next launch: a stored start index is read back unless the reset timer has passed. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallLaunchTest {
    @Test
    public void aStoredStartIndexIsReadBackUntilTheResetTimerPasses() throws Exception {
        MoPub.setContext(RuntimeEnvironment.getApplication());
        WaterstepConfig.init(WaterstepTestConfig.load().toString(), false);
        long now = System.currentTimeMillis();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ggi.first-scan", Context.MODE_PRIVATE).edit()
                .putInt("banner_start_index", 5).putLong("banner_start_time", now - 1000)
                .putInt("interstitial_start_index", 5).putLong("interstitial_start_time", now - 86401 * 1000L)
                .commit();

        // Banner: the first traversal from index 5 steps back 3, so item 1 is skipped.
        assertTrue(WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.BANNER, "AppLovinBanner", 1, "banner_applovin_5.00")));
        assertFalse(WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.BANNER, "AppLovinBanner", 2, "banner_applovin_4.00")));
        // Interstitial: the stored index has expired, so this is a first scan from item 1.
        assertFalse(WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.INTERSTITIAL, "AppLovinInterstitial", 1, "inter_applovin_5.00")));
    }
}
