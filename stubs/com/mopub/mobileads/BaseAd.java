// Stand-in for the MoPub SDK's base class of a network adapter. MoPub loads the adapter by class
// name and drives it through the internal* calls: initialize the network on the launcher activity,
// load with its listeners, then take a banner's view or show a full-screen ad.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.common.LifecycleListener;

public abstract class BaseAd {
    protected AdLifecycleListener.LoadListener mLoadListener;
    protected AdLifecycleListener.InteractionListener mInteractionListener;
    private boolean automaticImpressionAndClickTracking = true;

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception;

    protected abstract void load(Context context, AdData adData) throws Exception;

    protected void show() {
    }

    protected View getAdView() {
        return null;
    }

    protected abstract void onInvalidate();

    protected abstract String getAdNetworkId();

    protected abstract LifecycleListener getLifecycleListener();

    protected void setAutomaticImpressionAndClickTracking(boolean enable) {
        automaticImpressionAndClickTracking = enable;
    }

    public final void internalLoad(Activity launcherActivity, Context context, AdData adData,
                                   AdLifecycleListener.LoadListener loadListener,
                                   AdLifecycleListener.InteractionListener interactionListener) throws Exception {
        mLoadListener = loadListener;
        mInteractionListener = interactionListener;
        checkAndInitializeSdk(launcherActivity, adData);
        load(context, adData);
    }

    public final View internalGetAdView() {
        return getAdView();
    }

    public final void internalShow() {
        // With automatic tracking on, MoPub counts the impression itself.
        if (automaticImpressionAndClickTracking) {
            mInteractionListener.onAdImpression();
        }
        show();
    }
}
