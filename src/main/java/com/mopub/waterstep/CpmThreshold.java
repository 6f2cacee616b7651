/*
 * Holds a mutable CPM price paired with an integer stepback, ordered by CPM alone so that sorted
 * collections of thresholds run from lowest to highest price.
 */
package com.mopub.waterstep;

public class CpmThreshold implements Comparable<CpmThreshold> {
    private double cpm;
    private int stepback;

    public CpmThreshold(double cpm, int stepback) {
        this.cpm = cpm;
        this.stepback = stepback;
    }

    public double getCpm() {
        return cpm;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public int getStepback() {
        return stepback;
    }

    public void setStepback(int stepback) {
        this.stepback = stepback;
    }

    @Override
    public int compareTo(CpmThreshold o) {
        // Thresholds with equal CPM compare as equal whatever their stepback.
        return Double.compare(this.cpm, o.cpm);
    }
}
