package com.mopub.mobileads.utils;

import android.content.Context;
import android.view.View;

/**
 * Placeholder for a banner slot that shows nothing itself; it calls back once it is attached to a
 * window.
 */
public class OguryDummyBannerView extends View {
    private ViewAttachedCustomCallback viewAttachedCustomCallback;

    public OguryDummyBannerView(Context context) {
        super(context);
    }

    public void setViewAttachedCustomCallback(ViewAttachedCustomCallback viewAttachedCustomCallback) {
        this.viewAttachedCustomCallback = viewAttachedCustomCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewAttachedCustomCallback != null) {
            viewAttachedCustomCallback.onViewAttached();
        }
    }
}
