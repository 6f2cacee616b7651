// Stand-in for the Ogury SDK's opt-in video controller (ad service, not rebuilt). Its events go
// through a DelegatingAdListener, whose completion callback marks the video loaded. A load fills
// at once; a show displays the video, grants the reward that the stand-in's ad server sets for each
// video, and closes it.
package io.presage;

import android.content.Context;
import android.util.Log;

import io.presage.common.AdConfig;
import io.presage.common.network.models.RewardItem;

public final class OptinVideoAdController {
    private static final RewardItem REWARD = new RewardItem("reward", "1");

    private final AdConfig adConfig;
    private final AdFormat adFormat;
    private final DelegatingAdListener listener = new DelegatingAdListener();
    private Function1<? super RewardItem, ?> rewardListener;
    private String userId;
    private boolean loaded;

    public OptinVideoAdController(Context context, AdConfig adConfig, AdFormat adFormat) {
        this.adConfig = adConfig;
        this.adFormat = adFormat;
        listener.setCompletionCallback(() -> {
            loaded = true;
            return Unit.INSTANCE;
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        listener.setDelegate(adListener);
    }

    public void setRewardListener(Function1<? super RewardItem, ?> rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void load() {
        Log.i("Ogury", adFormat + " " + adConfig.getAdUnitId() + " loads");
        listener.onAdsAvailable();
        listener.onAdReady();
    }

    public void show(ShowAdCommand command) {
        loaded = false;
        command.show(adConfig);
        listener.onImpression();
        Log.i("Ogury", adFormat + " " + adConfig.getAdUnitId() + " rewards user " + userId);
        rewardListener.invoke(REWARD);
        listener.onRewardGranted();
        listener.onAdClosed();
    }
}
