package com.mopub.waterstep.waterfall;

import com.mopub.waterstep.Constants;
import com.mopub.waterstep.lineitem.LineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one ad format's waterfall: the start index that stepback counts from, the line items
 * tried during a first scan, and the last fill.
 */
public class Waterfall {
    public static final String ADMOB_NETWORK = "admob";

    private int startIndex;
    private boolean isFirstTraversal = true;
    private long traversalStartTime;
    private final List<LineItem> firstRunRequestedLineItems = new ArrayList<>();
    private int lastAdmobAcceptedIndex = Constants.NOT_INITIALIZED;
    private LineItem lastFillLineItem;

    /**
     * @param startIndex the stored start index, or NOT_INITIALIZED for a first scan
     */
    public Waterfall(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public boolean isFirstScan() {
        return startIndex == Constants.NOT_INITIALIZED;
    }

    public boolean isFirstTraversal() {
        return isFirstTraversal;
    }

    public long getTraversalStartTime() {
        return traversalStartTime;
    }

    public void setTraversalStartTime(long traversalStartTime) {
        this.traversalStartTime = traversalStartTime;
    }

    public List<LineItem> getFirstRunRequestedLineItems() {
        return firstRunRequestedLineItems;
    }

    // Waterfall index of the last item tried during the first scan.
    public int getLastFirstRunRequestedLineItemIndex() {
        return firstRunRequestedLineItems.isEmpty() ? Constants.NOT_INITIALIZED
                : firstRunRequestedLineItems.get(firstRunRequestedLineItems.size() - 1).getWaterfallIndex();
    }

    public int getFirstRunRequestedAmountForNetwork(String network) {
        return getFirstRunRequestedLineItemsForNetwork(network).size();
    }

    // Network index of the last item of that network tried during the first scan.
    public int getLastFirstRunRequestedLineItemIndexForNetwork(String network) {
        return getLastNetworkIndex(getFirstRunRequestedLineItemsForNetwork(network));
    }

    public List<LineItem> getAdmobRequestedLineItems() {
        return getFirstRunRequestedLineItemsForNetwork(ADMOB_NETWORK);
    }

    public boolean containsAdMobRequestedLineItem(LineItem lineItem) {
        return getAdmobRequestedLineItems().contains(lineItem);
    }

    public int getLastRequestedAdmobLineItemIndex() {
        return getLastNetworkIndex(getAdmobRequestedLineItems());
    }

    public int getLastAdmobAcceptedIndex() {
        return lastAdmobAcceptedIndex;
    }

    public LineItem getLastFillLineItem() {
        return lastFillLineItem;
    }

    /**
     * Ends a traversal. A fill becomes the last fill and the new start index; the items tried are
     * forgotten, as the network indexes restart with the next traversal.
     */
    public void resetWaterfall(LineItem lineItem, boolean success) {
        isFirstTraversal = false;
        if (success) {
            lastFillLineItem = lineItem;
            startIndex = lineItem.getWaterfallIndex();
            if (ADMOB_NETWORK.equals(lineItem.getNetwork())) {
                lastAdmobAcceptedIndex = lineItem.getNetworkIndex();
            }
        }
        firstRunRequestedLineItems.clear();
    }

    private List<LineItem> getFirstRunRequestedLineItemsForNetwork(String network) {
        List<LineItem> lineItems = new ArrayList<>();
        for (LineItem lineItem : firstRunRequestedLineItems) {
            if (lineItem.getNetwork().equals(network)) {
                lineItems.add(lineItem);
            }
        }
        return lineItems;
    }

    private static int getLastNetworkIndex(List<LineItem> lineItems) {
        return lineItems.isEmpty() ? Constants.NOT_INITIALIZED
                : lineItems.get(lineItems.size() - 1).getNetworkIndex();
    }
}
