package com.melreren.performancerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.unity3d.player.UnityMessages;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;

/** Jobs 14 and 15: the web view over the game and the memory stats, as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceRecorderTest {
    @Test
    public void aLocalPageOpensOverTheGameAndTalksToUnity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        AndroidWebView.close();

        AndroidWebView.open("/data/old.html");
        AndroidWebView.open("/data/report.html");

        assertEquals(2, content.getChildCount());
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals("file:///data/report.html", shadowOf(webView).getLastLoadedUrl());
        Object unity = shadowOf(webView).getJavascriptInterface("Unity");
        Method call = unity.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(unity, "{\"command\":\"save\"}");
        TextView closeButton = (TextView) content.getChildAt(1);
        assertEquals("x", closeButton.getText().toString());
        closeButton.performClick();

        assertEquals(Arrays.asList(
                "PerformanceRecorderWebViewBridge.OnCommandReceived({\"command\":\"save\"})",
                "PerformanceRecorderWebViewBridge.OnCommandReceived(CloseWebView)"), UnityMessages.all());

        AndroidWebView.close();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void memoryStatsComeInOneReusedArray() {
        long[] memoryInfo = AndroidProcessMemoryStatsProvider.getMemoryInfo();

        assertNotNull(memoryInfo);
        assertEquals(4, memoryInfo.length);
        assertSame(memoryInfo, AndroidProcessMemoryStatsProvider.getMemoryInfo());
    }
}
