/*
 * Config-only skipper whose verdict depends on global settings and the item's network, never on
 * waterfall history.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;

public class CommonSkipper implements Skipper {
    @Override
    public Verdict getVerdict(LineItem lineItem) {
        // Disabled stepback and an excluded network both give flags (true, false), the latter also
        // carrying NETWORK_EXCLUDED; only when neither applies is (false, false) returned.
        if (!WaterstepConfig.isEnableStepback()) return new Verdict(true, false);
        if (WaterstepConfig.getExcludeNetworks().contains(lineItem.getNetwork()))  return new Verdict(true, false, VerdictExplanation.NETWORK_EXCLUDED);
        return new Verdict(false, false);
    }
}
