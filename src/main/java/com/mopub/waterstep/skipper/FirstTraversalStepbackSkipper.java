/*
 * Skips line items lying more than a configured distance below the waterfall's start index, using
 * the stepback configured for after the first scan.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.waterfall.Waterfall;

public class FirstTraversalStepbackSkipper extends SkipperWithWaterfall implements Skipper {

    public FirstTraversalStepbackSkipper(Waterfall waterfall) {
        super(waterfall);
    }

    @Override
    public Verdict getVerdict(LineItem lineItem) {
        // Strict comparison: start index 20 and stepback 5 skip indexes below 15, while index 15
        // itself gets (false, false).
        if (waterfall.getStartIndex() - WaterstepConfig.getAdFormatStepbackAfterFirstScan(lineItem.getAdFormat()) > lineItem.getWaterfallIndex()) {
            return new Verdict(true, true, VerdictExplanation.FIRST_SCAN_SKIP);
        }
        return new Verdict(false, false);
    }
}
