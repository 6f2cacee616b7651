/*
 * Checks the two calls Unity makes into the Smaato code. Starting the SDK is checked through the
 * log lines it leaves under Smaato and SafeDK. The GDPR flags are checked as the IAB consent
 * strings they become in the default shared preferences.
 */
package com.renvoza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renvoza.utils.initializers.smaato.SmaatoInitializer;
import com.renvoza.utils.prefs.SmaatoPrefsBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Jobs 11 and 12: the Smaato start and its GDPR flags, as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class SmaatoBridgesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before each test, as the Unity player would set it before calling in.
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void initStartsTheSmaatoSdkThroughSafeDk() {
        SmaatoInitializer.Init();

        // The first Smaato log line carries the publisher id written in the code and the app's
        // package name.
        assertEquals("SDK started for publisher YOUR_SMAATO_PUBLISHER_ID in " + activity.getPackageName(),
                ShadowLog.getLogsForTag("Smaato").get(0).msg);
        // The SafeDK line at index 1 names the SDK init call and goes on with how long it took;
        // the time varies, so only the start is compared.
        assertTrue(ShadowLog.getLogsForTag("SafeDK").get(1).msg.startsWith(
                "Lcom/smaato/sdk/core/SmaatoSdk;->init(Landroid/app/Application;Ljava/lang/String;)V took "));
    }

    @Test
    public void gdprFlagsAreStoredAsOneOrZero() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        SmaatoPrefsBridge.setGDPRApplies(true);
        SmaatoPrefsBridge.setGDPRConsent(false);
        assertEquals("1", preferences.getString("IABConsent_SubjectToGDPR", null));
        assertEquals("0", preferences.getString("IABConsent_ConsentString", null));

        // The reversed values check that each setter writes both 1 and 0 and overwrites the
        // earlier value.
        SmaatoPrefsBridge.setGDPRApplies(false);
        SmaatoPrefsBridge.setGDPRConsent(true);
        assertEquals("0", preferences.getString("IABConsent_SubjectToGDPR", null));
        assertEquals("1", preferences.getString("IABConsent_ConsentString", null));
    }
}
