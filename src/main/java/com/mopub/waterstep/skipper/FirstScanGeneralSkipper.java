/*
 * Skips line items close below the last one requested during the first scan, using a skip distance
 * that grows or shrinks with the number of first-run requests so far. The distance comes from a
 * per-format dash-separated config string, and waterfall indexes are compared across all networks.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.waterfall.Waterfall;

public class FirstScanGeneralSkipper extends SkipperWithWaterfall implements Skipper {

    public FirstScanGeneralSkipper(Waterfall waterfall) {
        super(waterfall);
    }

    @Override
    public Verdict getVerdict(LineItem lineItem) {
        // If there is no scanned waterfall, there are no imps to skip down at this point.
        if (!waterfall.getFirstRunRequestedLineItems().isEmpty()) {
            int skip = findSkipAmount(lineItem);
            // Inclusive range: last requested index 10 with skip 2 skips indexes 11 and 12 (and
            // anything up to 12), while 13 is allowed.
            if (waterfall.getLastFirstRunRequestedLineItemIndex() + skip >= lineItem.getWaterfallIndex()) {
                return new Verdict(true, true, VerdictExplanation.FIRST_SCAN_GENERAL);
            }
        }

        return new Verdict(true, false);
    }

    /**
     * With n first-run requests, the nth entry (1-based) is used; beyond the list the last entry
     * repeats. For "2-1-3", two requests give 1 and five requests give 3. Entries must parse as
     * integers or parseInt throws.
     */
    private int findSkipAmount(LineItem lineItem) {
        String[] skipsWithPauses = WaterstepConfig.getAdFormatFirstScanGeneral(lineItem.getAdFormat()).split("-");
        return waterfall.getFirstRunRequestedLineItems().size() > skipsWithPauses.length
                ? Integer.parseInt(skipsWithPauses[skipsWithPauses.length - 1])
                : Integer.parseInt(skipsWithPauses[waterfall.getFirstRunRequestedLineItems().size() - 1]);
    }
}
