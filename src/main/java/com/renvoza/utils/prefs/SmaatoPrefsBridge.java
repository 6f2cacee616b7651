/*
 * Writes GDPR flags into the app's default SharedPreferences under IAB consent keys, storing each
 * boolean as the string "1" or "0". Each setter opens its own editor and saves asynchronously with
 * apply.
 */
package com.renvoza.utils.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

public class SmaatoPrefsBridge
{
	public static void setGDPRApplies(boolean p_gdprApplies)
	{
		// UnityPlayer.currentActivity must be non-null here.
		SharedPreferences.Editor l_editor = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity.getApplicationContext()).edit();
		l_editor.putString("IABConsent_SubjectToGDPR", (p_gdprApplies ? "1" : "0"));
		l_editor.apply();
	}

	public static void setGDPRConsent(boolean p_gdprConsent)
	{
		SharedPreferences.Editor l_editor = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity.getApplicationContext()).edit();
		l_editor.putString("IABConsent_ConsentString", (p_gdprConsent ? "1" : "0"));
		l_editor.apply();
	}
}
