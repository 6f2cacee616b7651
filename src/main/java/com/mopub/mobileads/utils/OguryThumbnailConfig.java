package com.mopub.mobileads.utils;

/**
 * The thumbnail settings read from a line item's extras.
 */
public class OguryThumbnailConfig {
    public int maxWidth;
    public int maxHeight;
    public int leftMargin;
    public int topMargin;
    public int xMargin;
    public int yMargin;
    public String gravity = "";
    public boolean logWhiteListedActivities;
}
