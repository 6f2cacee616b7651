// Stand-in for the Ogury SDK's ad formats: the one that the opt-in video wrapper uses.
package io.presage;

public enum AdFormat {
    OPTIN_VIDEO
}
