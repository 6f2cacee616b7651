package com.mopub.waterstep;

import android.content.Context;
import android.content.SharedPreferences;

import com.mopub.common.AdFormat;
import com.mopub.common.MoPub;
import com.mopub.waterstep.lineitem.AdLoadForUnity;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.lineitem.LineItemForUnity;
import com.mopub.waterstep.lineitem.NetworkRequestCounter;
import com.mopub.waterstep.logging.WaterstepLogger;
import com.mopub.waterstep.skipper.CommonSkipper;
import com.mopub.waterstep.skipper.LatSkipper;
import com.mopub.waterstep.skipper.Skipper;
import com.mopub.waterstep.skipper.factory.FirstScanSkipperFactory;
import com.mopub.waterstep.skipper.factory.StepbackSkipperFactory;
import com.mopub.waterstep.waterfall.Waterfall;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for making decisions on whether a line item of an ad format should be
 * skipped and to determine the behavior of a waterfall based on this decision.
 */
public class WaterfallManager {

    /**
     * Built during class loading, so the MoPub context must already exist before this class is
     * first touched.
     */
    private static SharedPreferences sharedPreferences = MoPub.getContext()
            .getSharedPreferences("com.ggi.first-scan", Context.MODE_PRIVATE);
    /**
     * Declared after sharedPreferences because static initialisers run in source order; moving
     * them above it would read a null field.
     */
    private static final Waterfall BANNER_WATERFALL = new Waterfall(getStartIndex(AdFormat.BANNER));
    private static final Waterfall INTERSTITIAL_WATERFALL = new Waterfall(getStartIndex(AdFormat.INTERSTITIAL));
    private static final Waterfall REWARDED_WATERFALL = new Waterfall(getStartIndex(AdFormat.REWARDED_VIDEO));

    /**
     * Returns the stored start index, or NOT_INITIALIZED when none is stored or it is older than
     * the reset timer. Example: with a 3600 second timer, an index saved 2 hours ago is dropped.
     */
    private static int getStartIndex(AdFormat adFormat) {
        String startIndexKey = getStartIndexKey(adFormat);
        String startTimeKey = getStartTimeKey(adFormat);

        int startIndex = sharedPreferences.getInt(startIndexKey, Constants.NOT_INITIALIZED);
        // Read even when no index exists, so the log below can still show the time state.
        long startTime = sharedPreferences.getLong(startTimeKey, Constants.NOT_INITIALIZED);
        if (startIndex != Constants.NOT_INITIALIZED) {
            // The reset timer is in seconds, hence the factor 1000 to compare with milliseconds.
            boolean hasResetTimerPassed =
                    (startTime + WaterstepConfig.getResetTimer() * 1000) < System.currentTimeMillis();
            if (hasResetTimerPassed) {
                startIndex = Constants.NOT_INITIALIZED;
            }
        }

        String startIndexString = (startIndex == Constants.NOT_INITIALIZED) ?
                "Not initialized." : String.valueOf(startIndex);
        String startTimeString = (startTime != Constants.NOT_INITIALIZED)
                ? String.valueOf(UtilsKt.epochToDate(startTime))
                : "Not initialized.";

        WaterstepLogger.log(WaterstepLogger.LogEvent.FIRST_SCAN, startIndexString, startTimeString,
                getTimeRemaining(startTime), String.valueOf(adFormat));

        return startIndex;
    }

    // Hours left until the stored start index expires; the reset timer is in seconds.
    private static String getTimeRemaining(long startTime) {
        if (startTime == Constants.NOT_INITIALIZED) {
            // With no stored time the full timer is reported, e.g. 86400 seconds gives "24".
            return String.valueOf(WaterstepConfig.getResetTimer() / 60 / 60);
        }
        // Integer division truncates toward zero, so under an hour remaining reads "0" and an
        // expired time gives zero or a negative number.
        return String.valueOf(((startTime + WaterstepConfig.getResetTimer() * 1000 - System.currentTimeMillis()) / 1000 / 60 / 60));
    }

    private static String getStartIndexKey(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, "banner_start_index",
                "interstitial_start_index", "rewarded_start_index");
    }

    private static String getStartTimeKey(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, "banner_start_time",
                "interstitial_start_time", "rewarded_start_time");
    }

    /**
     * Determines if a line item should be skipped based on the data provided by the tuplet passed in.
     *
     * @param lineItem a tuplet containing lineItemIndex of the line item, its network and its adFormat
     * @return True if the line item should be skipped, false otherwise
     */
    public static boolean shouldSkipLineItem(LineItem lineItem) {
        // Index 1 marks the start of a new traversal; its time is later sent to Unity on ad load.
        Waterfall adFormatWaterfall = getAdFormatWaterfall(lineItem.getAdFormat());
        if (isFirstLineItem(lineItem)) {
            adFormatWaterfall.setTraversalStartTime(System.currentTimeMillis());
        }

        // Skippers run in list order and the first final verdict wins; a non-final verdict is
        // replaced by the next skipper's.
        List<Skipper> skippers = createSkippers(lineItem);
        Verdict verdict = null;

        for (Skipper skipper : skippers) {
            verdict = skipper.getVerdict(lineItem);
            if (verdict.isFinal()) {
                break;
            }
        }

        // Only reached when the skipper list is empty, in which case the line item is tried.
        if (verdict == null) {
            return false;
        }

        if (verdict.isShouldSkip()) {
            WaterstepLogger.log(WaterstepLogger.LogEvent.SKIPPING_LINE_ITEM, lineItem.getAdFormat(), lineItem.getWaterfallIndex(),
                    lineItem.getNetwork(), lineItem.getAdGroupName(), verdict.getVerdictExplanation(),
                    WaterstepConfig.getAdmobMaxPlacementsCount(), getAdFormatWaterfall(lineItem.getAdFormat()).getAdmobRequestedLineItems().size());
        } else {
            WaterstepLogger.log(WaterstepLogger.LogEvent.TRYING_LINE_ITEM, lineItem.getAdFormat(),
                    lineItem.getWaterfallIndex(), lineItem.getNetwork(), lineItem.getAdGroupName(),
                    WaterstepConfig.getAdmobMaxPlacementsCount(), getAdFormatWaterfall(lineItem.getAdFormat()).getAdmobRequestedLineItems().size());
            // Items tried under NETWORK_EXCLUDED are not recorded in the first-run list.
            if (verdict.getVerdictExplanation() != VerdictExplanation.NETWORK_EXCLUDED) {
                handleNonSkippedLineItem(lineItem);
            }
        }

        return verdict.isShouldSkip();
    }

    private static void handleNonSkippedLineItem(LineItem lineItem) {
        Waterfall waterfall = getAdFormatWaterfall(lineItem.getAdFormat());
        // Records only during the first scan, matching the condition that adds the first-scan
        // skipper.
        if (waterfall.isFirstScan()) {
            waterfall.getFirstRunRequestedLineItems().add(lineItem);
        }
    }

    /**
     * Order is common, LAT (only for LAT users), stepback, then first scan (only during a first
     * scan).
     */
    private static List<Skipper> createSkippers(LineItem lineItem) {
        try {
            List<Skipper> skippers = new ArrayList<>();
            skippers.add(new CommonSkipper());
            Waterfall adFormatWaterfall = getAdFormatWaterfall(lineItem.getAdFormat());

            if (WaterstepConfig.isIsUserLat()) {
                skippers.add(new LatSkipper(adFormatWaterfall));
            }

            skippers.add(StepbackSkipperFactory.createSkipper(adFormatWaterfall));

            if (adFormatWaterfall.isFirstScan()) {
                skippers.add(FirstScanSkipperFactory.createSkipper(adFormatWaterfall,
                        lineItem));
            }

            return skippers;

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    private static Waterfall getAdFormatWaterfall(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, BANNER_WATERFALL, INTERSTITIAL_WATERFALL, REWARDED_WATERFALL);
    }

    /**
     * Sends a message to Unity on line item request completion, indicating completion type(filled/failed)
     * and containing a {@link LineItemForUnity} tuplet of the line item requested, its ad unit and its ad format
     *
     * @param lineItem The tuplet sent to Unity
     * @param filled true for a filled request, false for a failed request
     */
    public static void sendUnityMessageOnLineItemRequest(LineItem lineItem, boolean filled) {
        // Null input is ignored, so no Unity message is sent.
        if (lineItem == null) return;
        // End time is set before the Unity payload is built, so the payload can include it.
        lineItem.setEndTime(System.currentTimeMillis());
        LineItemForUnity lineItemForUnity = new LineItemForUnity(getAdFormatWaterfall(lineItem.getAdFormat()),
                lineItem);
        if (filled) {
            UnityPlayer.UnitySendMessage("GGI", "OnLineItemFilled", lineItemForUnity.convertToJsonString());
        } else {
            UnityPlayer.UnitySendMessage("GGI", "OnLineItemFailed", lineItemForUnity.convertToJsonString());
        }
    }

    public static void sendUnityMessageOnAdLoad(AdLoadForUnity data) {
        UnityPlayer.UnitySendMessage("GGI", "OnAdLoad", data.convertToJsonString());
    }

    /**
     * Resets the waterfall according to the data provided in the tuplet and the type of the ad format
     *
     * @param lineItem The line item that raised the reset request
     * @param success  A boolean representing whether the request was successful
     */
    public static void resetWaterfall(LineItem lineItem, boolean success) {
        // Null input is ignored, so nothing is stored, logged or reset.
        if (lineItem == null) return;

        Waterfall adFormatWaterfall = getAdFormatWaterfall(lineItem.getAdFormat());
        // Only the first traversal stores its index and time; later runs read them back through
        // getStartIndex once the class loads again.
        if (adFormatWaterfall.isFirstTraversal()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(getStartIndexKey(lineItem.getAdFormat()), lineItem.getWaterfallIndex());
            editor.putLong(getStartTimeKey(lineItem.getAdFormat()), System.currentTimeMillis());
            // apply writes asynchronously, so the new values may not be on disk yet if the process
            // ends at once.
            editor.apply();
        }

        if (success) {
            sendUnityMessageOnAdLoad(new AdLoadForUnity(adFormatWaterfall, lineItem,
                    adFormatWaterfall.getTraversalStartTime()));
            WaterstepLogger.log(WaterstepLogger.LogEvent.SUCCESS, String.valueOf(lineItem.getAdFormat()),
                    String.valueOf(lineItem.getWaterfallIndex()), lineItem.getNetwork(),
                    lineItem.getAdGroupName());
        } else {
            WaterstepLogger.log(WaterstepLogger.LogEvent.FAIL, String.valueOf(lineItem.getAdFormat()));
        }

        // Runs after the message and log so they still see the waterfall state of the finished
        // traversal.
        adFormatWaterfall.resetWaterfall(lineItem, success);
        NetworkRequestCounter.resetNetworkRequestCounter(lineItem.getAdFormat());
    }

    /**
     * Waterfall indices here start at 1, not 0.
     */
    private static boolean isFirstLineItem(LineItem lineItem) {
        return lineItem.getWaterfallIndex() == 1;
    }
}
