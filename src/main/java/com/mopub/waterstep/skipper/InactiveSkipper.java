package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.lineitem.LineItem;

// Null-object skipper, used instead of a null skipper.
public class InactiveSkipper implements Skipper {

    @Override
    public Verdict getVerdict(LineItem lineItem) {
        // Never decides, so other skippers decide.
        return new Verdict(false, false);
    }
}
