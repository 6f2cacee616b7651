/*
 * Base class that gives a skipper a final reference to the waterfall whose request history it
 * reads.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.waterfall.Waterfall;

public abstract class SkipperWithWaterfall {
    protected final Waterfall waterfall;

    public SkipperWithWaterfall(Waterfall waterfall) {
        this.waterfall = waterfall;
    }
}
