// Stand-in for the MoPub SDK's callback that an adapter configuration calls when its network is set up.
package com.mopub.common;

import com.mopub.mobileads.MoPubErrorCode;

public interface OnNetworkInitializationFinishedListener {
    void onNetworkInitializationFinished(Class<?> clazz, MoPubErrorCode moPubErrorCode);
}
