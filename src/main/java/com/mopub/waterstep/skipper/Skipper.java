/*
 * Contract implemented by the skipper classes: map a line item to a Verdict.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.lineitem.LineItem;

public interface Skipper {
    Verdict getVerdict(LineItem lineItem);
}
