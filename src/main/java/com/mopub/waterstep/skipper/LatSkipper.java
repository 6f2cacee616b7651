/*
 * Applies limit-ad-tracking rules per ad format: it skips networks listed as restricted for the
 * format, and skips any item at or above the configured first-skip waterfall index.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.waterfall.Waterfall;

public class LatSkipper extends SkipperWithWaterfall implements Skipper {

    public LatSkipper(Waterfall waterfall) {
        super(waterfall);
    }

    @Override
    public Verdict getVerdict(LineItem lineItem) {
        // The restriction check runs first, so a restricted network is reported as LAT_RESTRICTED
        // even when its index would also trigger LAT_SKIP.
        if (isNetworkLatRestricted(lineItem)) {
            return new Verdict(true, true, VerdictExplanation.LAT_RESTRICTED);
        } else if (isIndexBeforeLatSkipThreshold(lineItem)) {
            return new Verdict(true, true, VerdictExplanation.LAT_SKIP);
        }
        return new Verdict(false, false);
    }

    private boolean isNetworkLatRestricted(LineItem lineItem) {
        return WaterstepConfig.getAdFormatLatRestrictedNetworks(lineItem.getAdFormat()).contains(lineItem.getNetwork());
    }

    private boolean isIndexBeforeLatSkipThreshold(LineItem lineItem) {
        // Inclusive: with a first-skip value of 3, waterfall indexes 0 to 3 are skipped and 4
        // passes.
        return WaterstepConfig.getAdFormatFirstSkip(lineItem.getAdFormat()) >= lineItem.getWaterfallIndex();
    }
}
