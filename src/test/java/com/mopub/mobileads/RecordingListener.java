package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.ArrayList;
import java.util.List;

/** MoPub's side of an adapter's listeners: it writes down each call. */
public class RecordingListener implements AdLifecycleListener.LoadListener, AdLifecycleListener.InteractionListener {
    public final List<String> events = new ArrayList<>();

    @Override
    public void onAdLoaded() {
        events.add("loaded");
    }

    @Override
    public void onAdLoadFailed(MoPubErrorCode errorCode) {
        events.add("load failed " + errorCode);
    }

    @Override
    public void onAdFailed(MoPubErrorCode errorCode) {
        events.add("failed " + errorCode);
    }

    @Override
    public void onAdShown() {
        events.add("shown");
    }

    @Override
    public void onAdClicked() {
        events.add("clicked");
    }

    @Override
    public void onAdImpression() {
        events.add("impression");
    }

    @Override
    public void onAdDismissed() {
        events.add("dismissed");
    }

    @Override
    public void onAdComplete(MoPubReward moPubReward) {
        events.add("reward " + moPubReward.getLabel() + " " + moPubReward.getAmount());
    }
}
