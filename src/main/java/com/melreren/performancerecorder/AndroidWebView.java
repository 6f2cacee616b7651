/*
 * Shows a full-screen WebView with a transparent background over the Unity activity, loaded from a
 * local HTML file, with a close button pinned top-right. The views and the activity live in static
 * fields, so open first removes any existing overlay. Calls from page scripts and clicks on the
 * button are forwarded to the Unity object PerformanceRecorderWebViewBridge through
 * UnitySendMessage. close detaches and discards the views on the UI thread.
 */
package com.melreren.performancerecorder;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class AndroidWebView {

    private static WebView webView;
    private static TextView closeButton;
    private static Activity activity;

    public static void open(final String htmlPath) {
        // Kept in a static field because close and dpToPx both read it, and only open sets it.
        activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 関闭可能性現有WebView
                if (webView != null) {
                    // This runs on the UI thread, so close's runOnUiThread runs the removal at
                    // once, before the new views are created.
                    close();
                }

                webView = new WebView(activity);
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setAllowFileAccess(true);
                settings.setAllowContentAccess(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);

                // Unity通信用JavaScript Interface
                webView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void call(String json) {
                        // Page scripts call Unity.call(json). The string reaches the bridge's
                        // OnCommandReceived unchanged, and the call arrives on a WebView
                        // background thread, not the UI thread.
                        UnityPlayer.UnitySendMessage("PerformanceRecorderWebViewBridge", "OnCommandReceived", json);
                    }
                }, "Unity");

                // A plain WebViewClient keeps link navigation inside this WebView rather than
                // opening an external browser.
                webView.setWebViewClient(new WebViewClient());
                webView.setBackgroundColor(Color.TRANSPARENT); // 透明背景
                webView.loadUrl("file://" + htmlPath);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                activity.addContentView(webView, params);

                closeButton = new TextView(activity);
                closeButton.setText("x");
                closeButton.setTextSize(28);
                closeButton.setTextColor(Color.WHITE);
                // ARGB black with alpha 0xB3, which is about 70 percent opaque.
                closeButton.setBackgroundColor(0xB3000000);
                closeButton.setGravity(Gravity.CENTER);
                closeButton.setPadding(0, 0, 0, 0);
                closeButton.setWidth(dpToPx(44));
                closeButton.setHeight(dpToPx(44));
                closeButton.setClickable(true);
                closeButton.setFocusable(true);
                closeButton.setAlpha(0.9f);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button does not remove anything itself. It only sends the
                        // CloseWebView command through the same bridge method the page uses.
                        UnityPlayer.UnitySendMessage("PerformanceRecorderWebViewBridge", "OnCommandReceived", "CloseWebView");
                    }
                });

                // Added after the WebView so that it draws on top, 16 dp in from the top and right
                // edges.
                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(dpToPx(44), dpToPx(44), Gravity.END | Gravity.TOP);
                closeParams.setMargins(0, dpToPx(16), dpToPx(16), 0);
                activity.addContentView(closeButton, closeParams);
            }
        });
    }

    private static int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        // For example, at density 2.75, 44 dp becomes round(121.0), which is 121 px.
        return Math.round(dp * density);
    }

    public static void close() {
        // Returns early if open has never run, since activity is null until then.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    if (parent != null) parent.removeView(webView);
                    // The WebView is detached from its parent before destroy is called, and the
                    // field is cleared so a later open builds a fresh one.
                    webView.destroy();
                    webView = null;
                }
                if (closeButton != null) {
                    ViewGroup parent = (ViewGroup) closeButton.getParent();
                    if (parent != null) parent.removeView(closeButton);
                    closeButton = null;
                }
            }
        });
    }
}
