// Stand-in for the MoPub SDK's ad request data: the line item's extras and the slot's size.
package com.mopub.mobileads;

import java.util.Map;

public class AdData {
    private final Map<String, String> extras;
    private final int adWidth;
    private final int adHeight;

    public AdData(Map<String, String> extras, int adWidth, int adHeight) {
        this.extras = extras;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }
}
