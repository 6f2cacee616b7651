/*
 * Public entry point for a rewarded opt-in video ad. It builds an OptinVideoAdController for the
 * OPTIN_VIDEO format and passes load, show, the loaded check and the user id on to it. A single
 * CallbackAdapter is kept, so a click callback set on it applies to the listener it wraps.
 */
package io.presage.interstitial.optinvideo;

import android.content.Context;

import com.ogury.ed.OguryAdClickCallback;

import io.presage.AdFormat;
import io.presage.CallbackAdapter;
import io.presage.OptinVideoAdController;
import io.presage.ShowAdAction;
import io.presage.common.AdConfig;

public final class PresageOptinVideo {
    private final OptinVideoAdController optinVideoAd;
    private final CallbackAdapter callbackAdapter;

    private PresageOptinVideo(OptinVideoAdController optinVideoAd) {
        this.optinVideoAd = optinVideoAd;
        this.callbackAdapter = new CallbackAdapter();
    }

    public PresageOptinVideo(Context context, AdConfig adConfig) {
        this(new OptinVideoAdController(context, adConfig, AdFormat.OPTIN_VIDEO));
    }

    public final boolean isLoaded() {
        return this.optinVideoAd.isLoaded();
    }

    public final void setOptinVideoCallback(PresageOptinVideoCallback callback) {
        // The one callback object feeds both the general ad listener, through the adapter, and the
        // reward listener.
        optinVideoAd.setAdListener(callbackAdapter.wrap(callback));
        optinVideoAd.setRewardListener(new OptinCallback(callback));
    }

    public final void setOnAdClickedCallback(OguryAdClickCallback adClicked) {
        this.callbackAdapter.setOnAdClickedCallback(adClicked);
    }

    public final void load() {
        this.optinVideoAd.load();
    }

    public final void show() {
        optinVideoAd.show(ShowAdAction.INSTANCE);
    }

    public final void setUserId(String userId) {
        optinVideoAd.setUserId(userId);
    }
}
