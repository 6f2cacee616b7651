package com.mopub.waterstep.skipper.factory;

import android.text.TextUtils;

import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.skipper.AdMobSkipper;
import com.mopub.waterstep.skipper.FirstScanGeneralSkipper;
import com.mopub.waterstep.skipper.FirstScanNetworkSkipper;
import com.mopub.waterstep.skipper.InactiveSkipper;
import com.mopub.waterstep.skipper.Skipper;
import com.mopub.waterstep.waterfall.Waterfall;

/**
 * AdMob items have their own skipper; the others use the format's first-scan network setting,
 * else its general one. Both are parsed as numbers, so an empty setting is not used.
 */
public class FirstScanSkipperFactory {
    public static Skipper createSkipper(Waterfall waterfall, LineItem lineItem) {
        if (Waterfall.ADMOB_NETWORK.equals(lineItem.getNetwork())) {
            return new AdMobSkipper(waterfall);
        }
        if (!TextUtils.isEmpty(WaterstepConfig.getAdFormatFirstScanNetwork(lineItem.getAdFormat()))) {
            return new FirstScanNetworkSkipper(waterfall);
        }
        if (!TextUtils.isEmpty(WaterstepConfig.getAdFormatFirstScanGeneral(lineItem.getAdFormat()))) {
            return new FirstScanGeneralSkipper(waterfall);
        }
        return new InactiveSkipper();
    }
}
