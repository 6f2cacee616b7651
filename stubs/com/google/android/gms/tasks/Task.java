// Stand-in for Google Play services' task: here it is already done, with a result or an exception,
// and its listeners run on the UI thread of the activity that they are added with.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        if (exception == null) {
            // Not removed at the activity's onStop, unlike Play services.
            activity.runOnUiThread(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        if (exception != null) {
            activity.runOnUiThread(() -> listener.onFailure(exception));
        }
        return this;
    }
}
