/*
 * Initializes the Smaato ad SDK from the Unity player's current activity. It passes the
 * application context and a fixed publisher ID string through a wrapper that logs the call and
 * returns early when SafeDK reports the Smaato SDK as disabled. Otherwise it wraps the init
 * between start and stop timing calls.
 */
package com.renvoza.utils.initializers.smaato;

import android.app.Application;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.SmaatoSdk;
import com.unity3d.player.UnityPlayer;

public class SmaatoInitializer
{
	public static void Init()
	{
		// UnityPlayer.currentActivity must be set before this runs, and its application context is
		// cast to Application for SmaatoSdk.init.
		safedkSmaatoSdkInit((Application)UnityPlayer.currentActivity.getApplicationContext(), "YOUR_SMAATO_PUBLISHER_ID");
	}

	// SafeDK guard: skips the call when the Smaato SDK is disabled and measures its start time otherwise.
	public static void safedkSmaatoSdkInit(Application p_application, String p_publisherId)
	{
		Logger.d("SmaatoSOMASDK|SafeDK: Call> Lcom/smaato/sdk/core/SmaatoSdk;->init(Landroid/app/Application;Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.smaato"))
		{
			return;
		}
		StartTimeStats l_stats = StartTimeStats.getInstance();
		l_stats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/SmaatoSdk;->init(Landroid/app/Application;Ljava/lang/String;)V");
		SmaatoSdk.init(p_application, p_publisherId);
		// The same signature string passed to startMeasure is used here.
		l_stats.stopMeasure("Lcom/smaato/sdk/core/SmaatoSdk;->init(Landroid/app/Application;Ljava/lang/String;)V");
	}
}
