package io.presage.interstitial.optinvideo;

import android.content.Context;

import com.ogury.ed.OguryAdClickCallback;

import io.presage.AdFormat;
import io.presage.AdListener;
import io.presage.CallbackAdapter;
import io.presage.Function1;
import io.presage.OptinVideoAdController;
import io.presage.ShowAdAction;
import io.presage.ShowAdCommand;
import io.presage.common.AdConfig;
import io.presage.interstitial.PresageInterstitialCallback;

/**
 * Public wrapper for an opt-in video ad that passes each call to an OptinVideoAdController built
 * for the OPTIN_VIDEO format.
 */
public final class PresageOptinVideo {
    private final OptinVideoAdController optinVideoAd;
    private final CallbackAdapter callbackAdapter;

    private PresageOptinVideo(OptinVideoAdController optinVideoAd) {
        this.optinVideoAd = optinVideoAd;
        // One adapter lives as long as this object, so a click callback set before or after the
        // video callback goes through the same adapter.
        CallbackAdapter callbackAdapter = new CallbackAdapter();
        this.callbackAdapter = callbackAdapter;
    }

    public PresageOptinVideo(Context context, AdConfig adConfig) {
        this(new OptinVideoAdController(context, adConfig, AdFormat.OPTIN_VIDEO));
    }

    public final boolean isLoaded() {
        return this.optinVideoAd.isLoaded();
    }

    public final void setOptinVideoCallback(PresageOptinVideoCallback callback) {
        CallbackAdapter callbackAdapter = this.callbackAdapter;

        // The same callback is registered twice: wrapped as the ad listener for lifecycle events,
        // and on its own as the reward listener.
        optinVideoAd.setAdListener((AdListener)callbackAdapter.wrap((PresageInterstitialCallback)callback));
        optinVideoAd.setRewardListener((Function1)new OptinCallback(callback));
    }

    public final void setOnAdClickedCallback(OguryAdClickCallback adClicked) {
        this.callbackAdapter.setOnAdClickedCallback(adClicked);
    }

    public final void load() {
        this.optinVideoAd.load();
    }

    public final void show() {
        // Always shows with the shared ShowAdAction command; callers cannot pass a different one.
        ShowAdAction command = ShowAdAction.INSTANCE;
        optinVideoAd.show((ShowAdCommand)command);
    }

    public final void setUserId(String userId) {
        optinVideoAd.setUserId(userId);
    }
}
