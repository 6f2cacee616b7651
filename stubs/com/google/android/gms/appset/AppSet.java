// Stand-in for Google Play services' app set id API, which needs Google Play services on the
// device: the id is a random UUID made once and kept in the app's own preferences, so that it
// stays the same for the app, as the real one does.
package com.google.android.gms.appset;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class AppSet {
    private AppSet() {
    }

    public static AppSetIdClient getClient(final Context context) {
        return () -> {
            try {
                // Unlike Play services' id, never shared across apps or reset.
                SharedPreferences preferences = context.getSharedPreferences("appset", Context.MODE_PRIVATE);
                String id = preferences.getString("id", null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    preferences.edit().putString("id", id).apply();
                }
                return new Task<>(new AppSetIdInfo(id), null);
            } catch (RuntimeException e) {
                return new Task<>(null, e);
            }
        };
    }
}
