/*
 * Skips line items lying too far below the waterfall's start index, with the distance taken from
 * the per-format stepback config.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.waterfall.Waterfall;

public class StepbackSkipper extends SkipperWithWaterfall implements Skipper {

    public StepbackSkipper(Waterfall waterfall) {
        super(waterfall);
    }

    @Override
    public Verdict getVerdict(LineItem lineItem) {
        // Skips line items lying more than the stepback below the start index.
        if (waterfall.getStartIndex() - WaterstepConfig.getAdFormatStepback(lineItem.getAdFormat()) > lineItem.getWaterfallIndex()) {
            // Start index 12 with stepback 4 sets the threshold at 8: index 7 lands here, while
            // index 8 falls through.
            return new Verdict(true, true, VerdictExplanation.STEPBACK);
        }
        // In-range items get (true, false) here, whereas FirstTraversalStepbackSkipper returns
        // (false, false) for the same case.
        return new Verdict(true, false);
    }
}
