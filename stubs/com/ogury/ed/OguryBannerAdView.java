// Stand-in for the Ogury SDK's banner view (ad service, not rebuilt): a load fills at once, as an
// ad server with a fill would, and the banner reports its display once it is on screen.
package com.ogury.ed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class OguryBannerAdView extends FrameLayout {
    private OguryBannerCallback callback;
    private OguryBannerAdSize adSize;
    private String adUnit;
    private boolean loaded;

    public OguryBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(OguryBannerCallback callback) {
        this.callback = callback;
    }

    public void setAdSize(OguryBannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void loadAd() {
        Log.i("Ogury", "banner " + adUnit + " loads " + adSize);
        loaded = true;
        callback.onAdAvailable();
        callback.onAdLoaded();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            Log.i("Ogury", "banner " + adUnit + " displayed");
            callback.onAdDisplayed();
        }
    }

    public void destroy() {
        loaded = false;
        callback = null;
    }
}
