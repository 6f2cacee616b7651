/*
 * Runs once, just before the banner view next draws, to compare the ad content's requested layout
 * size with the banner's measured size, report any overflow to a size-mismatch listener, and then
 * reveal the content and let the banner draw.
 */
package com.smaato.sdk.banner.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.Objects;

final class BannerViewClosure implements ViewTreeObserver.OnPreDrawListener {
    private BannerView bannerView;
    private AdContentView adContentView;

    BannerViewClosure(BannerView bannerView, AdContentView adContentView) {
        this.bannerView = bannerView;
        this.adContentView = adContentView;
    }

    @Override
    public final boolean onPreDraw() {
        // Unregisters itself first so the check runs only on the first pre-draw pass after
        // registration.
        bannerView.getViewTreeObserver().removeOnPreDrawListener(this);
        int measuredWidth = bannerView.getMeasuredWidth();
        int measuredHeight = bannerView.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = adContentView.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so such sizes never count as
        // overflow.
        int width = layoutParams.width;
        int height = layoutParams.height;
        // Report ad content that does not fit into the measured banner view
        if (width > measuredWidth || height > measuredHeight) {
            Objects.onNotNull(BannerView.access$7200(bannerView), listener -> notifySizeChange(width, height, measuredWidth, measuredHeight, listener));
        }
        // The content is shown even when it overflows the banner.
        adContentView.setVisibility(View.VISIBLE);
        bannerView.setWillNotDraw(false);
        // Returning true lets the current draw pass proceed.
        return true;
    }

    private static void notifySizeChange(int width, int height, int measuredWidth, int measuredHeight, BannerSizeMismatchListener listener) {
        listener.onSizeMismatch(width, height, measuredWidth, measuredHeight);
    }
}
