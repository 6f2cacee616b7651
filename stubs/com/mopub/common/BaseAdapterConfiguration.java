// Stand-in for the MoPub SDK's adapter configuration: MoPub loads one per network by class name,
// reads its versions and name, and asks it to initialize the network.
package com.mopub.common;

import android.content.Context;

import java.util.Map;

public abstract class BaseAdapterConfiguration {
    public abstract String getAdapterVersion();

    public abstract String getBiddingToken(Context context);

    public abstract String getMoPubNetworkName();

    public abstract String getNetworkSdkVersion();

    public abstract void initializeNetwork(Context context, Map<String, String> configuration,
                                           OnNetworkInitializationFinishedListener listener);
}
