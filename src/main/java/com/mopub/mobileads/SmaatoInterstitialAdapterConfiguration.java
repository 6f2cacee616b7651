/*
 * Gives BaseAdapterConfiguration the interstitial adapter's fixed version strings and network
 * name, matching the banner configuration's constants. It has no bidding token, and initialization
 * completes immediately with a success code instead of starting any network setup.
 */
package com.mopub.mobileads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

public class SmaatoInterstitialAdapterConfiguration extends BaseAdapterConfiguration {

    private static final String ADAPTER_VERSION = "21.2.1.0";
    private static final String AD_NETWORK_NAME = "smaato";
    private static final String NETWORK_SDK_VERSION = "21.2.1";

    @NonNull
    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull final Context context) {
        // Always returns null, so no token is offered for interstitial bidding whatever context is
        // passed.
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return AD_NETWORK_NAME;
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        return NETWORK_SDK_VERSION;
    }

    @Override
    public void initializeNetwork(@NonNull final Context context,
                                  @Nullable final Map<String, String> configuration,
                                  @NonNull final OnNetworkInitializationFinishedListener listener) {

        // Calls the listener before returning, with no work done. The configuration map may be
        // null because it is never read, and getClass() identifies this interstitial class as the
        // one finished.
        listener.onNetworkInitializationFinished(getClass(), MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}
