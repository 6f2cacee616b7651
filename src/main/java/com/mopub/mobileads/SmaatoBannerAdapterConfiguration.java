/*
 * Describes an ad network adapter to BaseAdapterConfiguration for banners by returning fixed
 * adapter version, network name and network SDK version strings. It offers no bidding token, and
 * initializeNetwork does no setup of its own: it reports success to the listener at once.
 */
package com.mopub.mobileads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

public class SmaatoBannerAdapterConfiguration extends BaseAdapterConfiguration {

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
        // Null means no bidding token is supplied for this network; the context is never read.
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

        // Reports success synchronously on the caller's thread and ignores both context and
        // configuration. getClass() tells the listener which configuration finished.
        listener.onNetworkInitializationFinished(getClass(), MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }

}
