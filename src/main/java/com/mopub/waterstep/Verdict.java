package com.mopub.waterstep;

/**
 * A class representing a verdict on skipping or trying a line item in the current request cycle.
 * If a verdict is final there is no need to validate the line item with other skippers.
 * If a line item should be skipped, there should be a {@link VerdictExplanation} as well.
 */
public class Verdict {
    private boolean isFinal;
    private boolean shouldSkip;
    private VerdictExplanation verdictExplanation;

    /**
     * Use this form when shouldSkip is true so the skip can be logged with a reason.
     */
    public Verdict(boolean isFinal, boolean shouldSkip, VerdictExplanation verdictExplanation) {
        this(isFinal, shouldSkip);
        this.verdictExplanation = verdictExplanation;
    }

    /**
     * Leaves the explanation null; only suitable when no reason needs logging.
     */
    public Verdict(boolean isFinal, boolean shouldSkip) {
        this.isFinal = isFinal;
        this.shouldSkip = shouldSkip;
    }

    /**
     * A final verdict stops the skipper loop, so later skippers are never consulted.
     */
    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public boolean isShouldSkip() {
        return shouldSkip;
    }

    public void setShouldSkip(boolean shouldSkip) {
        this.shouldSkip = shouldSkip;
    }

    public VerdictExplanation getVerdictExplanation() {
        return verdictExplanation;
    }

    public void setVerdictExplanation(VerdictExplanation verdictExplanation) {
        this.verdictExplanation = verdictExplanation;
    }
}
