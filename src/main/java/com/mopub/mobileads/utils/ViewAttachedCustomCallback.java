package com.mopub.mobileads.utils;

public interface ViewAttachedCustomCallback {
    void onViewAttached();
}
