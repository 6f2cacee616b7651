/*
 * Flattens a loaded line item, the waterfall's last fill and global config into read-only values
 * that UtilsKt turns into JSON. Values arrive either directly through the ten-argument constructor
 * or are derived from a Waterfall and a LineItem, and AdLoadForUnity adds a total load duration on
 * top.
 */
package com.mopub.waterstep.lineitem;

import com.mopub.waterstep.UtilsKt;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.waterfall.Waterfall;

// Composes the data required by Unity.
public class LineItemForUnity {
    private String adType;
    private int stepback;
    private int fillIndex;
    private int previousFillIndex;
    private String previousFloor;
    private boolean isLat;
    private String network;
    private String lineItemName;
    private String currentFloor;
    private long duration;


    public String getAdType() {
        return adType;
    }
    public int getStepback() {
        return stepback;
    }
    public int getFillIndex() {
        return fillIndex;
    }
    public int getPreviousFillIndex() {
        return previousFillIndex;
    }
    public boolean isLat() {
        return isLat;
    }
    public String getNetwork() {
        return network;
    }
    public String getLineItemName() {
        return lineItemName;
    }
    public String getCurrentFloor() {
        return currentFloor;
    }
    public String getPreviousFloor() {
        return previousFloor;
    }
    public long getDuration() {
        return duration;
    }

    public LineItemForUnity(String adType, int stepback, int fillIndex, int previousFillIndex, boolean isLat, String network, String lineItemName, String currentFloor, String previousFloor, long duration) {
        this.adType = adType;
        this.stepback = stepback;
        this.fillIndex = fillIndex;
        this.previousFillIndex = previousFillIndex;
        this.isLat = isLat;
        this.network = network;
        this.lineItemName = lineItemName;
        this.currentFloor = currentFloor;
        this.previousFloor = previousFloor;
        this.duration = duration;
    }

    /**
     * Reads the line item's end time, so setEndTime must already have been called on it for
     * duration to be meaningful.
     */
    public LineItemForUnity(Waterfall waterfall, LineItem loadedLineItem) {
        this.adType = loadedLineItem.getAdFormat().toString();
        // The stepback comes from config for the item's ad format, not from the waterfall.
        this.stepback = WaterstepConfig.getAdFormatStepback(loadedLineItem.getAdFormat());
        this.fillIndex = loadedLineItem.getWaterfallIndex();
        // With no earlier fill, previousFillIndex stays 0 and previousFloor stays null, which the
        // JSON output then carries as-is.
        if (waterfall.getLastFillLineItem() != null) {
            this.previousFillIndex = waterfall.getLastFillLineItem().getWaterfallIndex();
            this.previousFloor = waterfall.getLastFillLineItem().getCpm();
        }
        // Limit-ad-tracking state is read from global config at construction time, not when the
        // JSON is produced.
        this.isLat = WaterstepConfig.isIsUserLat();
        this.network = loadedLineItem.getNetwork();
        this.lineItemName = loadedLineItem.getAdGroupName();
        this.currentFloor = loadedLineItem.getCpm();
        // End minus start in milliseconds: start 1000 and end 1800 give 800. If the end time was
        // never set it is 0, so the value comes out negative.
        this.duration = loadedLineItem.getEndTime() - loadedLineItem.getStartTime();
    }

    public String convertToJsonString() {
        return UtilsKt.convertLineItemForUnityToJsonString(this);
    }
}
