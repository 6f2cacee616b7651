// Stand-in for the MoPub SDK's error codes: the ones that the adapters report.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    ADAPTER_INITIALIZATION_SUCCESS,
    ADAPTER_CONFIGURATION_ERROR,
    NETWORK_NO_FILL,
    NETWORK_INVALID_STATE,
    EXPIRED,
    INTERNAL_ERROR,
    UNSPECIFIED
}
