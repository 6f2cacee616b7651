package com.mopub.waterstep;

/**
 * An enumeration of different verdict explanations implying the reason the line item was skipped.
 */
public enum VerdictExplanation {
    NETWORK_EXCLUDED("Network is excluded."),
    LAT_RESTRICTED("Network is lat restricted."),
    LAT_SKIP("Lat user initial skip."),
    STEPBACK("Index below stepback threshold."),
    ADMOB_MAX("Admob requests reached max."),
    ADMOB_SKIP("Admob line item not of interest."),
    FIRST_SCAN_GENERAL("First scan general algorithm."),
    FIRST_SCAN_NETWORK("First scan network algorithm."),
    FIRST_SCAN_SKIP("First scan skip.");

    /**
     * Held per constant but not read by anything in this file.
     */
    private final String reason;

    VerdictExplanation(String reason) {
        this.reason = reason;
    }
}
