/*
 * Tests each line item's network against the exclusion set held in the shared WaterstepConfig.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;

public class ExcludeNetworkSkipper implements Skipper {
    @Override
    public Verdict getVerdict(LineItem lineItem) {
        /** exclude networks skipper **/
        if (WaterstepConfig.getExcludeNetworks().contains(lineItem.getNetwork())) {
            // An excluded network gives a true first flag plus NETWORK_EXCLUDED; any other network
            // gives two false flags and no explanation.
            return new Verdict(true, false,
                    VerdictExplanation.NETWORK_EXCLUDED);
        }
        return new Verdict(false, false);
    }
}
