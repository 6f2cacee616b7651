/*
 * Checks the skippers that decide whether a line item is skipped, both directly and through the
 * factories that pick one for an item. Each Verdict is asserted on three points together: whether
 * it is final, whether to skip, and the explanation. The first-scan tests replay
 * WaterfallManager's steps: they ask a fresh skipper for each item and record every tried item on
 * the Waterfall, and later verdicts read that record.
 */
package com.mopub.waterstep.skipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mopub.common.AdFormat;
import com.mopub.waterstep.Constants;
import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.WaterstepTestConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.lineitem.NetworkRequestCounter;
import com.mopub.waterstep.skipper.factory.FirstScanSkipperFactory;
import com.mopub.waterstep.skipper.factory.StepbackSkipperFactory;
import com.mopub.waterstep.waterfall.Waterfall;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that skip a line item, with the skippers that the factories choose. */
@RunWith(RobolectricTestRunner.class)
public class SkipperTest {
    /**
     * Kept so a test can put a changed key and re-run init; puts pile up on this object for the
     * rest of that test, and setUp loads a new one for the next.
     */
    private JSONObject config;

    @Before
    public void setUp() throws Exception {
        config = WaterstepTestConfig.load();
        WaterstepConfig.init(config.toString(), false);
        // Resets the request counters of both formats used here, so network counts from one test
        // do not leak into another.
        NetworkRequestCounter.resetNetworkRequestCounter(AdFormat.BANNER);
        NetworkRequestCounter.resetNetworkRequestCounter(AdFormat.INTERSTITIAL);
    }

    private static LineItem banner(String network, int waterfallIndex) {
        return new LineItem(AdFormat.BANNER, network, waterfallIndex, "banner_" + network + "_1.00");
    }

    private static void assertVerdict(Verdict verdict, boolean isFinal, boolean shouldSkip, VerdictExplanation explanation) {
        assertEquals(isFinal, verdict.isFinal());
        assertEquals(shouldSkip, verdict.isShouldSkip());
        assertEquals(explanation, verdict.getVerdictExplanation());
    }

    // As WaterfallManager does during a first scan: ask the first-scan skipper, record a try.
    private static List<Boolean> firstScan(Waterfall waterfall, LineItem... lineItems) {
        List<Boolean> skipped = new ArrayList<>();
        for (LineItem lineItem : lineItems) {
            // A new skipper for each item, because the factory may pick a different one for each
            // network.
            boolean skip = FirstScanSkipperFactory.createSkipper(waterfall, lineItem).getVerdict(lineItem).isShouldSkip();
            if (!skip) {
                // Only tried items are recorded, and the first-scan skippers read this list when
                // judging the items after them.
                waterfall.getFirstRunRequestedLineItems().add(lineItem);
            }
            skipped.add(skip);
        }
        return skipped;
    }

    @Test
    public void stepbackCountsFromTheStartIndex() {
        // With no stored start index, the stepback skipper gives no final verdict.
        assertFalse(StepbackSkipperFactory.createSkipper(new Waterfall(Constants.NOT_INITIALIZED))
                .getVerdict(banner("AppLovin", 1)).isFinal());

        Waterfall waterfall = new Waterfall(10);
        Skipper firstTraversal = StepbackSkipperFactory.createSkipper(waterfall);
        // With a start index of 10 from a first traversal, index 6 is skipped as a first-scan skip
        // while index 7 gets no decision.
        assertVerdict(firstTraversal.getVerdict(banner("AppLovin", 6)), true, true, VerdictExplanation.FIRST_SCAN_SKIP);
        assertVerdict(firstTraversal.getVerdict(banner("AppLovin", 7)), false, false, null);

        // A fill at 12 moves the cut-off: index 9 is now skipped with STEPBACK, and index 10 is
        // settled as tried.
        waterfall.resetWaterfall(banner("AppLovin", 12), true);
        Skipper afterFill = StepbackSkipperFactory.createSkipper(waterfall);
        assertVerdict(afterFill.getVerdict(banner("AppLovin", 9)), true, true, VerdictExplanation.STEPBACK);
        assertVerdict(afterFill.getVerdict(banner("AppLovin", 10)), true, false, null);

        // Ending without a fill keeps the cut-off set by the fill at 12, so index 9 is still
        // skipped.
        waterfall.resetWaterfall(banner("AppLovin", 20), false);
        assertVerdict(StepbackSkipperFactory.createSkipper(waterfall).getVerdict(banner("AppLovin", 9)),
                true, true, VerdictExplanation.STEPBACK);
    }

    @Test
    public void latUsersSkipRestrictedNetworksAndTheFirstItems() {
        LatSkipper skipper = new LatSkipper(new Waterfall(Constants.NOT_INITIALIZED));

        // Facebook is skipped at index 5 as LAT_RESTRICTED, past the point where AppLovin stops
        // being skipped: AppLovin at 2 is a LAT_SKIP and at 3 is left undecided.
        assertVerdict(skipper.getVerdict(banner("Facebook", 5)), true, true, VerdictExplanation.LAT_RESTRICTED);
        assertVerdict(skipper.getVerdict(banner("AppLovin", 2)), true, true, VerdictExplanation.LAT_SKIP);
        assertVerdict(skipper.getVerdict(banner("AppLovin", 3)), false, false, null);
    }

    @Test
    public void excludedNetworksAndDisabledStepbackAreTriedAtOnce() throws Exception {
        CommonSkipper skipper = new CommonSkipper();
        // The excluded network is settled at once as tried, with NETWORK_EXCLUDED as the reason,
        // while AppLovin is left to later skippers.
        assertVerdict(skipper.getVerdict(banner("UnityAds", 1)), true, false, VerdictExplanation.NETWORK_EXCLUDED);
        assertVerdict(skipper.getVerdict(banner("AppLovin", 1)), false, false, null);

        // The same skipper instance answers differently after init, so it reads the configuration
        // at each verdict, not when it is built.
        WaterstepConfig.init(config.put("enable_stepback", false).toString(), false);
        assertVerdict(skipper.getVerdict(banner("AppLovin", 1)), true, false, null);
    }

    @Test
    public void adMobStepsDownThenStopsAtTheMaximum() {
        Waterfall waterfall = new Waterfall(Constants.NOT_INITIALIZED);
        LineItem first = banner("GooglePlayServices", 1);

        // Step-down "1-2": one AdMob item skipped after the first try, two after the second.
        List<Boolean> skipped = firstScan(waterfall, first, banner("GooglePlayServices", 2), banner("GooglePlayServices", 3),
                banner("GooglePlayServices", 4), banner("GooglePlayServices", 5), banner("GooglePlayServices", 6));
        // Tries at 1, 3 and 6: one item (2) is skipped after the first try and two (4 and 5) after
        // the second, and 6 is stored as the last requested AdMob index.
        assertEquals(Arrays.asList(false, true, false, true, true, false), skipped);
        assertEquals(6, waterfall.getLastRequestedAdmobLineItemIndex());

        // After the scan, the already tried index 1 passes as final, while index 7, beyond the
        // last try at 6, is skipped with ADMOB_MAX.
        assertVerdict(new AdMobSkipper(waterfall).getVerdict(first), true, false, null);
        assertVerdict(new AdMobSkipper(waterfall).getVerdict(banner("GooglePlayServices", 7)),
                true, true, VerdictExplanation.ADMOB_MAX);
    }

    @Test
    public void firstScanGeneralSkipsByWaterfallIndex() throws Exception {
        // The step list 1-3 makes the pattern below show both steps and what follows the last one.
        WaterstepConfig.init(config.put("banner_first_scan_general", "1-3").toString(), false);
        Waterfall waterfall = new Waterfall(Constants.NOT_INITIALIZED);

        List<Boolean> skipped = new ArrayList<>();
        for (int index = 1; index <= 11; index++) {
            // AppLovin and Vungle alternate by parity, so no two neighbouring items share a
            // network and the skips cannot come from repeats of one network.
            skipped.addAll(firstScan(waterfall, banner(index % 2 == 0 ? "AppLovin" : "Vungle", index)));
        }

        // Tried 1, then one skipped; tried 3, then three skipped; past the list the last step, 3, stays.
        assertEquals(Arrays.asList(false, true, false, true, true, true, false, true, true, true, false), skipped);
    }

    @Test
    public void firstScanNetworkSkipsByNetworkIndex() {
        Waterfall waterfall = new Waterfall(Constants.NOT_INITIALIZED);
        LineItem interstitial = new LineItem(AdFormat.INTERSTITIAL, "AppLovin", 1, "inter_applovin_5.00");

        List<Boolean> skipped = firstScan(waterfall, interstitial,
                new LineItem(AdFormat.INTERSTITIAL, "AppLovin", 2, "inter_applovin_4.00"),
                new LineItem(AdFormat.INTERSTITIAL, "Facebook", 3, "inter_facebook_3.00"),
                new LineItem(AdFormat.INTERSTITIAL, "AppLovin", 4, "inter_applovin_2.00"));

        // AppLovin at 2 is skipped right after AppLovin at 1 was tried, Facebook at 3 is tried
        // though it follows a skip, and AppLovin at 4 is tried again.
        assertEquals(Arrays.asList(false, true, false, false), skipped);
    }

    @Test
    public void theFirstScanSkipperFollowsTheNetworkAndTheSettings() throws Exception {
        Waterfall waterfall = new Waterfall(Constants.NOT_INITIALIZED);

        // An AdMob class name gets the AdMob skipper; under the resource settings, another network
        // gets the general one.
        assertTrue(FirstScanSkipperFactory.createSkipper(waterfall, banner("GooglePlayServices", 1)) instanceof AdMobSkipper);
        assertTrue(FirstScanSkipperFactory.createSkipper(waterfall, banner("AppLovin", 1)) instanceof FirstScanGeneralSkipper);
        WaterstepConfig.init(config.put("banner_first_scan_network", "2").toString(), false);
        // Once a network setting is present, the network skipper is chosen even though config
        // still holds the general setting.
        assertTrue(FirstScanSkipperFactory.createSkipper(waterfall, banner("AppLovin", 1)) instanceof FirstScanNetworkSkipper);
        // Empty strings for both settings leave the factory with the inactive skipper for a
        // non-AdMob item.
        WaterstepConfig.init(config.put("banner_first_scan_network", "").put("banner_first_scan_general", "").toString(), false);
        assertTrue(FirstScanSkipperFactory.createSkipper(waterfall, banner("AppLovin", 1)) instanceof InactiveSkipper);
    }
}
