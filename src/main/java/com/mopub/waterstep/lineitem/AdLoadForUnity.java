/*
 * Extends the Unity line-item record with the elapsed time of a whole ad load, and serializes
 * itself to JSON through its own UtilsKt helper.
 */
package com.mopub.waterstep.lineitem;

import com.mopub.waterstep.UtilsKt;
import com.mopub.waterstep.waterfall.Waterfall;

public class AdLoadForUnity extends LineItemForUnity {

    private long totalDuration;
    public long getTotalDuration() {
        return totalDuration;
    }

    public AdLoadForUnity(Waterfall waterfall, LineItem loadedLineItem, long totalDuration) {
        super(waterfall, loadedLineItem);
        // The totalDuration argument is used as a start timestamp in milliseconds, and elapsed
        // time is stored instead: start 1000 and now 4500 store 3500.
        this.totalDuration = System.currentTimeMillis() - totalDuration;
    }

    @Override
    public String convertToJsonString() {
        return UtilsKt.convertAdLoadForUnityToJsonString(this);
    }
}
