/*
 * Fetches this app's app set ID from Google Play services and passes it to the caller's callback
 * as a string, or passes an error message instead. The lookup is asynchronous, so GetAppId returns
 * at once and the result arrives later through listeners tied to the activity.
 */
package com.galrero.application.identity.provider;

import android.app.Activity;

import com.google.android.gms.appset.AppSet;

/**
 * 提供者主要用于Android的App Id取得。
 */
public final class AppIdProvider {
    private AppIdProvider() {
    }

    /**
     * 取得当前应用的Android AppId。
     *
     * @param activity 当前的App activity。
     * @param cb       结果的回调。
     */
    public static void GetAppId(Activity activity, AppIdProviderCallback cb) {
        try {
            // The listeners are bound to the activity, so the Task API drops them when it stops,
            // and the callback may then never be called.
            AppSet.getClient(activity.getApplicationContext())
                    .getAppSetIdInfo()
                    .addOnSuccessListener(activity, info -> {
                        try {
                            cb.onSuccess(info.getId());
                        } catch (Throwable e) {
                            // If the caller's onSuccess throws, the throwable's string form goes
                            // to onError instead.
                            cb.onError(e.toString());
                        }
                    })
                    .addOnFailureListener(activity, e -> {
                        try {
                            // getMessage may be null, so onError can receive null here.
                            cb.onError(e.getMessage());
                        } catch (Throwable ex) {
                            cb.onError(ex.toString());
                        }
                    });
        } catch (Throwable e) {
            try {
                // Catches errors thrown while starting the request, such as a null activity.
                cb.onError(e.toString());
            } catch (Throwable ex) {
                cb.onError(ex.toString());
            }
        }
    }
}
