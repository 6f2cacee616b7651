/*
 * Reports the rewarded adapter's fixed adapter version, network name and network SDK version to
 * BaseAdapterConfiguration, using the same values as the banner and interstitial configurations.
 * Bidding tokens are not supported, and network initialization is an immediate success callback
 * with nothing set up.
 */
package com.mopub.mobileads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

public class SmaatoRewardedAdapterConfiguration extends BaseAdapterConfiguration {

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
        // Null here means this rewarded adapter provides no bidding token; the context argument is
        // unused.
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

        // Success is signalled at once on the calling thread, and context and configuration go
        // unused. Passing getClass() lets the listener attribute completion to this rewarded
        // configuration.
        listener.onNetworkInitializationFinished(getClass(), MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}
