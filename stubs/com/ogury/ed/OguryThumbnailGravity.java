// Stand-in for the Ogury SDK's thumbnail corners, which its margins count from.
package com.ogury.ed;

public enum OguryThumbnailGravity {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
