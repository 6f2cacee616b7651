/*
 * Per-network counterpart of the general first-scan skipper: for the item's own network it looks
 * at how many first-run requests were made and where the last one was, then skips items whose
 * network index falls within a skip distance of it. The distance comes from a dash-separated
 * config string for the ad format.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.waterfall.Waterfall;

public class FirstScanNetworkSkipper extends SkipperWithWaterfall implements Skipper {

    public FirstScanNetworkSkipper(Waterfall waterfall) {
        super(waterfall);
    }

    @Override
    public Verdict getVerdict(LineItem lineItem) {
        // If there is no scanned waterfall, there are no imps to skip down at this point.
        if (waterfall.getFirstRunRequestedAmountForNetwork(lineItem.getNetwork()) != 0) {
            int skip = findSkipAmount(lineItem);
            // Network indexes, not waterfall indexes, are compared: last requested network index 3
            // with skip 1 skips network indexes 3 and 4, while 5 is allowed.
            if (waterfall.getLastFirstRunRequestedLineItemIndexForNetwork(lineItem.getNetwork()) + skip >= lineItem.getNetworkIndex()) {
                return new Verdict(true, true, VerdictExplanation.FIRST_SCAN_NETWORK);
            }
        }

        return new Verdict(true, false);
    }

    /**
     * The network's first-run request count n selects the nth entry (1-based), and counts beyond
     * the list reuse the last entry: "1-2" with three requests gives 2. This is only reached when
     * the count is non-zero, so index n - 1 is never negative.
     */
    private int findSkipAmount(LineItem lineItem) {
        String[] skipsWithPauses = WaterstepConfig.getAdFormatFirstScanNetwork(lineItem.getAdFormat()).split("-");
        return waterfall.getFirstRunRequestedAmountForNetwork(lineItem.getNetwork()) > skipsWithPauses.length
                ? Integer.parseInt(skipsWithPauses[skipsWithPauses.length - 1])
                : Integer.parseInt(skipsWithPauses[waterfall.getFirstRunRequestedAmountForNetwork(lineItem.getNetwork()) - 1]);
    }
}
