package com.unity3d.player;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The messages that the Unity stand-in has logged in this test, oldest first. */
public final class UnityMessages {
    private UnityMessages() {
    }

    /**
     * Built again on each call, so a list taken earlier does not grow with later messages.
     */
    public static List<String> all() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static String last() {
        List<String> messages = all();
        // Null when the Unity tag has logged nothing yet.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
