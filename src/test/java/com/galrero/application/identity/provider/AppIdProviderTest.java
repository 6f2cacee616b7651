package com.galrero.application.identity.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 13: the app set id, asked for as Unity does. */
@RunWith(RobolectricTestRunner.class)
public class AppIdProviderTest {
    private final List<String> results = new ArrayList<>();

    private AppIdProviderCallback callback(boolean throwOnSuccess) {
        return new AppIdProviderCallback() {
            @Override
            public void onSuccess(String appId) {
                results.add("id " + appId);
                if (throwOnSuccess) {
                    throw new IllegalStateException("Unity is gone");
                }
            }

            @Override
            public void onError(String message) {
                results.add("error " + message);
            }
        };
    }

    @Test
    public void theAppSetIdStaysTheSameForTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppIdProvider.GetAppId(activity, callback(false));
        AppIdProvider.GetAppId(activity, callback(false));

        assertEquals(2, results.size());
        assertTrue(results.get(0), results.get(0).matches("id [0-9a-f-]{36}"));
        assertEquals(results.get(0), results.get(1));
    }

    @Test
    public void failuresReachTheErrorCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppIdProvider.GetAppId(null, callback(false));
        AppIdProvider.GetAppId(activity, callback(true));

        assertEquals(3, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("error java.lang.NullPointerException"));
        assertTrue(results.get(1), results.get(1).startsWith("id "));
        assertEquals("error java.lang.IllegalStateException: Unity is gone", results.get(2));
    }
}
