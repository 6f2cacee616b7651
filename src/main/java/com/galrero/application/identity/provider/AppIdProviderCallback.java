package com.galrero.application.identity.provider;

/**
 * AppIdProvider的结果回调。
 */
public interface AppIdProviderCallback {
    void onSuccess(String appId);

    void onError(String message);
}
