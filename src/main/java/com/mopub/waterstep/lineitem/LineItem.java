/*
 * Describes one waterfall entry: its ad format, resolved network name, waterfall position, 1-based
 * position among entries of the same network and format, and a cpm string cut from the ad group
 * name. Building an instance records a start time and increments a shared per-format, per-network
 * counter in NetworkRequestCounter, so the order in which instances are created decides each
 * networkIndex. The end time is set afterwards through setEndTime, and LineItemForUnity subtracts
 * start from end to get a duration.
 */
package com.mopub.waterstep.lineitem;

import com.mopub.common.AdFormat;
import com.mopub.waterstep.UtilsKt;

import java.util.Map;
import java.util.Objects;

public class LineItem {
    private AdFormat adFormat;
    private String network;
    private int waterfallIndex;
    private int networkIndex;
    private String cpm;
    private String adGroupName;

    public String getAdGroupName() {
        return adGroupName;
    }

    /**
     * Captured when the instance is built, so a request's timing starts from construction.
     */
    private long startTime = System.currentTimeMillis();
    public long getStartTime() {
        return startTime;
    }

    private long endTime;
    public long getEndTime() {
        return endTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCpm() {
        return cpm;
    }

    public LineItem(AdFormat adFormat, String network, int waterfallIndex, String adGroupName) {
        this.adFormat = adFormat;
        this.network = UtilsKt.resolveNetworkName(network);
        this.waterfallIndex = waterfallIndex;
        // Must run after network is resolved on the line above, because the counter is keyed by
        // the resolved name; it also mutates shared state, so every construction counts as a
        // request.
        this.networkIndex = findNetworkIndex();
        this.adGroupName = adGroupName;
        this.cpm = resolveCpm(adGroupName);
    }

    /**
     * Takes the segment after the last underscore: "group_high_2.50" gives "2.50", and a name with
     * no underscore is returned whole. A null name throws NullPointerException from split.
     */
    private String resolveCpm(String adGroupName) {
        String[] nameSplits = adGroupName.split("_");
        return nameSplits[nameSplits.length - 1];
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public String getNetwork() {
        return network;
    }

    public int getWaterfallIndex() {
        return waterfallIndex;
    }

    public int getNetworkIndex() {
        return networkIndex;
    }

    /**
     * The counter map is shared by all line items of the same ad format: the first item for a
     * network gets 1 and stores 1; the next finds 1, stores 2 and returns 2. Clearing the map
     * through NetworkRequestCounter restarts numbering at 1.
     */
    private int findNetworkIndex() {
        Map<String, Integer> networkCounters = NetworkRequestCounter.getNetworkRequestCounter(this.adFormat);
        Integer networkIndex = networkCounters.get(this.network);
        if (networkIndex == null) {
            networkCounters.put(this.network, 1);
            return 1;
        }

        networkCounters.put(this.network, networkIndex + 1);
        return networkIndex + 1;
    }

    /**
     * cpm, adGroupName and the timestamps are not compared, so two items at the same waterfall and
     * network positions are equal even if their names differ; hashCode uses the same four fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LineItem lineItem = (LineItem) o;
        return waterfallIndex == lineItem.waterfallIndex &&
                networkIndex == lineItem.networkIndex &&
                adFormat == lineItem.adFormat &&
                network.equals(lineItem.network);
    }

    @Override
    public int hashCode() {
        return Objects.hash(adFormat, network, waterfallIndex, networkIndex);
    }

    @Override
    public String toString() {
        return "LineItem{" +
                "adFormat=" + adFormat +
                ", network='" + network + '\'' +
                ", waterfallIndex=" + waterfallIndex +
                ", networkIndex=" + networkIndex +
                ", cpm=" + cpm +
                ", adGroupName='" + adGroupName + '\'' +
                '}';
    }
}
