/*
 * Sends an event name and its parameters, packed as JSON, to the OnMoPubEvent method of the Unity
 * object GGI.
 */
package com.mopub.waterstep;

import com.unity3d.player.UnityPlayer;

public class UnityLogger {
    public static void logEventForUnity(String eventName, String paramString) {
        UnityPlayer.UnitySendMessage("GGI", "OnMoPubEvent", UtilsKt.convertUnityMessageToJsonString(eventName, paramString));
    }
}
