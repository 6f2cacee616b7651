// Stand-in for the Ogury SDK's thumbnail ad (ad service, not rebuilt): a load fills at once, and a
// show logs where the thumbnail is placed and reports the display.
package com.ogury.ed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;

import io.presage.common.AdConfig;

/**
 * The activity and fragment lists passed to the setters are only logged and filter nothing, unlike
 * the Ogury SDK, where they limit the screens that keep the thumbnail; each show also ignores its
 * activity, which the SDK draws the thumbnail over.
 */
public class OguryThumbnailAd {
    private final AdConfig adConfig;
    private OguryThumbnailAdCallback callback;

    public OguryThumbnailAd(Context context, AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setCallback(OguryThumbnailAdCallback callback) {
        this.callback = callback;
    }

    public void setBlackListActivities(Class[] activities) {
        Log.i("Ogury", "thumbnail hidden on " + Arrays.toString(activities));
    }

    public void setWhiteListPackages(String[] packages) {
        Log.i("Ogury", "thumbnail allowed in " + Arrays.toString(packages));
    }

    public void setBlackListFragments(Class[] fragments) {
        Log.i("Ogury", "thumbnail hidden on fragments " + Arrays.toString(fragments));
    }

    public void setWhiteListFragmentPackages(String[] packages) {
        Log.i("Ogury", "thumbnail allowed in fragments of " + Arrays.toString(packages));
    }

    public void logWhiteListedActivities(Activity activity) {
        Log.i("Ogury", "thumbnail allowed on " + activity.getClass().getName());
    }

    public void load() {
        fill("the default size");
    }

    public void load(int maxWidth, int maxHeight) {
        fill("at most " + maxWidth + "x" + maxHeight);
    }

    private void fill(String size) {
        Log.i("Ogury", "thumbnail " + adConfig.getAdUnitId() + " loads " + size);
        callback.onAdAvailable();
        callback.onAdLoaded();
    }

    public void show(Activity activity) {
        display("the default place");
    }

    public void show(Activity activity, int leftMargin, int topMargin) {
        display("left " + leftMargin + " top " + topMargin);
    }

    public void show(Activity activity, OguryThumbnailGravity gravity, int xMargin, int yMargin) {
        display(gravity + " x " + xMargin + " y " + yMargin);
    }

    private void display(String placement) {
        Log.i("Ogury", "thumbnail " + adConfig.getAdUnitId() + " shown at " + placement);
        callback.onAdDisplayed();
    }
}
