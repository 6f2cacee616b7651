// Stand-in for the Ogury SDK's ad configuration: the ad unit to load.
package io.presage.common;

public class AdConfig {
    private final String adUnitId;

    public AdConfig(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
