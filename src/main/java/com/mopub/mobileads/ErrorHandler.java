package com.mopub.mobileads;

/**
 * Maps the Ogury SDK's error codes to MoPub's; a code it does not know is UNSPECIFIED.
 */
public class ErrorHandler {
    public static MoPubErrorCode translateErrorCode(int errorCode) {
        switch (errorCode) {
            case 0: // The ad could not be loaded.
                return MoPubErrorCode.NETWORK_INVALID_STATE;
            case 2: // The SDK configuration is invalid.
            case 3: // The SDK configuration could not be read.
            case 5: // The SDK is not initialized: no asset key.
                return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
            case 4: // The ad went away before it was shown.
                return MoPubErrorCode.EXPIRED;
            case 6: // The SDK failed to initialize.
                return MoPubErrorCode.INTERNAL_ERROR;
            default:
                return MoPubErrorCode.UNSPECIFIED;
        }
    }
}
