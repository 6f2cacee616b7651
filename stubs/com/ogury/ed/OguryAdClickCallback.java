// Stand-in for the Ogury SDK's click callback.
package com.ogury.ed;

public interface OguryAdClickCallback {
    void onAdClicked();
}
