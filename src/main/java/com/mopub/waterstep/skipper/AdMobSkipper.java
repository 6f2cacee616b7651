package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.waterfall.Waterfall;

/**
 * Limits AdMob requests by a maximum count, a step-up distance from the last accepted index, and
 * step-down skips.
 */
public class AdMobSkipper extends SkipperWithWaterfall implements Skipper {

    public AdMobSkipper(Waterfall waterfall) {
        super(waterfall);
    }

    @Override
    public Verdict getVerdict(LineItem lineItem) {
        // Let's always at least try out the 1st admob line item.
        if (waterfall.getAdmobRequestedLineItems().isEmpty())
            return new Verdict(true, false);
        // Let's check if this line item has been already requested.
        if (waterfall.containsAdMobRequestedLineItem(lineItem))
            return new Verdict(true, false);
        // Once the max. count of admob line items has been requested, further ones are skipped.
        if (waterfall.getAdmobRequestedLineItems().size() >= WaterstepConfig.getAdmobMaxPlacementsCount())
            return new Verdict(true, true, VerdictExplanation.ADMOB_MAX);
        // Computed only after the list is non-empty, so the size minus one index below is at least
        // 0.
        int skipAmount = findSkipAmount(lineItem);
        int adMobStepup = WaterstepConfig.getAdFormatAdmobStepup(lineItem.getAdFormat());
        int lastRequestedAdMobLineItemIndex = waterfall.getLastRequestedAdmobLineItemIndex();
        // Skips the item sitting exactly the step-up below the last accepted index, or any within
        // the skip amount of the last AdMob request; e.g. last 2, skip 1 skips network index 3.
        if ((waterfall.getLastAdmobAcceptedIndex() - adMobStepup) == lineItem.getNetworkIndex()
                || lastRequestedAdMobLineItemIndex + skipAmount >= lineItem.getNetworkIndex()) {
            return new Verdict(true, true, VerdictExplanation.ADMOB_SKIP);
        }

        return new Verdict(true, false);
    }

    // The skip amount is the step-down entry matching the number of AdMob line items
    // requested so far; past the end of the step-down list it is 0.
    private int findSkipAmount(LineItem lineItem) {
        // The step-down config is dash-separated integers such as "1-2-3"; a non-numeric entry
        // throws NumberFormatException.
        String[] stepDowns = WaterstepConfig.getAdFormatAdmobStepdown(lineItem.getAdFormat()).split("-");
        return waterfall.getAdmobRequestedLineItems().size() > stepDowns.length
                ? 0
                : Integer.parseInt(stepDowns[waterfall.getAdmobRequestedLineItems().size() - 1]);
    }
}
