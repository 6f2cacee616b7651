package com.mopub.waterstep.skipper.factory;

import com.mopub.waterstep.skipper.FirstTraversalStepbackSkipper;
import com.mopub.waterstep.skipper.InactiveSkipper;
import com.mopub.waterstep.skipper.Skipper;
import com.mopub.waterstep.skipper.StepbackSkipper;
import com.mopub.waterstep.waterfall.Waterfall;

/**
 * No stepback during a first scan, since there is no start index to count from; the first
 * traversal from a stored start index uses the after-first-scan stepback.
 */
public class StepbackSkipperFactory {
    public static Skipper createSkipper(Waterfall waterfall) {
        if (waterfall.isFirstScan()) {
            return new InactiveSkipper();
        }
        if (waterfall.isFirstTraversal()) {
            return new FirstTraversalStepbackSkipper(waterfall);
        }
        return new StepbackSkipper(waterfall);
    }
}
