/*
 * Runs every job once in one Robolectric activity and prints each result, followed by any Unity
 * messages logged since the previous print. It moves from the consent flags, the Smaato start, the
 * app set id and the memory stats, through the HTML web view and its JavaScript bridge, to a
 * banner waterfall walked as MoPub would. It ends with the Ogury thumbnail, interstitial and
 * rewarded video, the Smaato adapter configuration and the shortcut screen. The report page
 * written for the web view is loaded again by the shortcut screen.
 */
package com.renvoza.colorfill3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galrero.application.identity.provider.AppIdProvider;
import com.galrero.application.identity.provider.AppIdProviderCallback;
import com.melreren.performancerecorder.AndroidProcessMemoryStatsProvider;
import com.melreren.performancerecorder.AndroidWebView;
import com.mopub.common.AdFormat;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.MoPub;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.RecordingListener;
import com.mopub.waterstep.UnityLogger;
import com.mopub.waterstep.WaterfallManager;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.WaterstepTestConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.renvoza.utils.initializers.smaato.SmaatoInitializer;
import com.renvoza.utils.prefs.SmaatoPrefsBridge;
import com.unity3d.player.UnityMessages;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.presage.mraid.browser.ShortcutActivity;

/**
 * The start: does the part of the hosts (Android, the Unity engine, the MoPub ad SDK) and calls
 * each job as they would, printing what comes back. Run: mvn -B -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * How many Unity messages have been printed so far; print moves it forward so each message is
     * printed once.
     */
    private int unityMessagesShown;

    private void print(String job, Object result) {
        System.out.println(job + ": " + result);
        List<String> messages = UnityMessages.all();
        // Prints only the messages past that count: with 3 shown and 5 logged, subList(3, 5)
        // prints the fourth and fifth.
        for (String message : messages.subList(unityMessagesShown, messages.size())) {
            System.out.println("    Unity received " + message);
        }
        unityMessagesShown = messages.size();
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Throws if nothing was logged under the tag, so it must come after the call that logs.
        return logs.get(logs.size() - 1).msg;
    }

    /** MoPub's side of an adapter: loads it by class name with listeners that write down each call. */
    private static BaseAd loadAdapter(Activity activity, String className, Map<String, String> extras,
                                      int width, int height, RecordingListener listener) throws Exception {
        // Builds the adapter through its no-argument constructor, found by the class name string
        // alone.
        BaseAd ad = (BaseAd) Class.forName(className).getDeclaredConstructor().newInstance();
        // The same recording listener is passed for both listener parameters, so its event list
        // holds every callback in order.
        ad.internalLoad(activity, activity, new AdData(extras, width, height), listener, listener);
        return ad;
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the jobs that Unity calls run, as the Unity player would have done.
        UnityPlayer.currentActivity = activity;
        MoPub.setContext(activity);

        SmaatoPrefsBridge.setGDPRApplies(true);
        SmaatoPrefsBridge.setGDPRConsent(false);
        // The flags go into the default shared preferences, so printing all entries shows the form
        // in which they are stored.
        print("job 12, GDPR flags", PreferenceManager.getDefaultSharedPreferences(activity).getAll());
        SmaatoInitializer.Init();
        print("job 11, Smaato start", lastLog("Smaato"));
        List<String> appId = new ArrayList<>();
        // The callback adds one entry to the list, and the print right after the call shows it
        // only if the callback has already run.
        AppIdProvider.GetAppId(activity, new AppIdProviderCallback() {
            @Override
            public void onSuccess(String id) {
                appId.add("app set id " + id);
            }

            @Override
            public void onError(String message) {
                appId.add("error " + message);
            }
        });
        print("job 13, app set id", appId);
        print("job 15, memory (native, dalvik, other, total PSS in kB)",
                Arrays.toString(AndroidProcessMemoryStatsProvider.getMemoryInfo()));

        File page = new File(activity.getFilesDir(), "report.html");
        // The page's button calls the Unity bridge that the web view exposes, so the page can talk
        // back to the game.
        Files.write(page.toPath(), "<html><body><button onclick='Unity.call(\"{}\")'>Send</button></body></html>".getBytes());
        AndroidWebView.open(page.getPath());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The web view is the content view's second-to-last child, and the last child, added after
        // it, is the one clicked below.
        WebView webView = (WebView) content.getChildAt(content.getChildCount() - 2);
        Object bridge = shadowOf(webView).getJavascriptInterface("Unity");
        // The bridge is reached by reflection; setAccessible lets the call through even if the
        // bridge's class is not public.
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        // Sends the JSON command as the page's Unity.call would.
        call.invoke(bridge, "{\"command\":\"send\"}");
        content.getChildAt(content.getChildCount() - 1).performClick();
        print("job 14, web view", "loaded " + shadowOf(webView).getLastLoadedUrl() + " with a close button");
        AndroidWebView.close();
        // Counts the content view's children after close to show what the web view left behind.
        print("job 14, web view closed", content.getChildCount() + " views left over the game");

        // With true, waterfall logging runs at DEBUG for the jobs that follow.
        WaterstepConfig.init(WaterstepTestConfig.load().toString(), true);
        print("job 1, waterfall configuration", "banner stepback " + WaterstepConfig.getAdFormatStepback(AdFormat.BANNER)
                + ", reset timer " + WaterstepConfig.getResetTimer() + " s, excluded " + WaterstepConfig.getExcludeNetworks());

        // MoPub walks a banner waterfall: the first item has no extras, the fourth fills.
        Map<String, String> ogury = new HashMap<>();
        ogury.put("asset_key", "OGY-ASSET-KEY");
        ogury.put("ad_unit_id", "banner-unit");
        // The empty first map gives that adapter no asset key or ad unit id; the other three share
        // the Ogury keys.
        List<Map<String, String>> waterfall = Arrays.asList(Collections.emptyMap(), ogury, ogury, ogury);
        for (int index = 1; index <= waterfall.size(); index++) {
            String className = "com.mopub.mobileads.PresageMoPubEventBanner";
            // The floor in the name drops as the index rises: 5 - index gives 4.00 at index 1 and
            // 1.00 at index 4.
            LineItem lineItem = new LineItem(AdFormat.BANNER, className, index, "banner_presage_" + (5 - index) + ".00");
            // The skip decision comes before any load, so a skipped item neither loads nor reports
            // a result.
            boolean skip = WaterfallManager.shouldSkipLineItem(lineItem);
            print("job 2, banner line item " + index, skip ? "skipped" : "tried");
            if (skip) {
                continue;
            }
            RecordingListener moPub = new RecordingListener();
            BaseAd banner = loadAdapter(activity, className, waterfall.get(index - 1), 320, 50, moPub);
            // A fill means a loaded event in the listener's record; any other outcome is reported
            // as a failure.
            boolean filled = moPub.events.contains("loaded");
            WaterfallManager.sendUnityMessageOnLineItemRequest(lineItem, filled);
            print("job 4, line item " + index + " result", moPub.events);
            if (filled) {
                // The banner's view is added to the screen only after a fill.
                activity.addContentView(banner.internalGetAdView(), new ViewGroup.LayoutParams(320, 50));
                print("job 6, Ogury banner on screen", moPub.events);
                // Ending with a fill stores the start index, and the break stops the walk at that
                // first fill.
                WaterfallManager.resetWaterfall(lineItem, true);
                // Mode 0 is Context.MODE_PRIVATE, the same file that holds the stored start index
                // in the traversal test.
                print("job 3, traversal ended", "start index stored: " + activity.getSharedPreferences("com.ggi.first-scan", 0).getAll());
                break;
            }
        }
        UnityLogger.logEventForUnity("banner_shown", "presage");
        print("job 5, named event", "sent");

        RecordingListener thumbnail = new RecordingListener();
        // A copy, so the gravity key does not reach the interstitial and video loads that reuse
        // the Ogury map.
        Map<String, String> thumbnailExtras = new HashMap<>(ogury);
        thumbnailExtras.put("gravity", "TOP_RIGHT");
        BaseAd thumbnailAd = loadAdapter(activity, "com.mopub.mobileads.OguryThumbnailAdCustomEventBanner",
                thumbnailExtras, 320, 50, thumbnail);
        activity.addContentView(thumbnailAd.internalGetAdView(), new ViewGroup.LayoutParams(0, 0));
        print("job 9, Ogury thumbnail", thumbnail.events + ", " + lastLog("Ogury"));
        RecordingListener interstitial = new RecordingListener();
        loadAdapter(activity, "com.mopub.mobileads.PresageMoPubEventInterstitial", ogury, 0, 0, interstitial).internalShow();
        print("job 7, Ogury interstitial", interstitial.events);
        RecordingListener video = new RecordingListener();
        loadAdapter(activity, "com.mopub.mobileads.PresageMoPubEventOptinVideo", ogury, 0, 0, video).internalShow();
        print("job 8, Ogury rewarded video", video.events);
        print("job 17, DelegatingAdListener", "the rewarded video's events above came through it");

        // Built by class name like the adapters above, then initialized with no configuration map.
        BaseAdapterConfiguration smaato = (BaseAdapterConfiguration)
                Class.forName("com.mopub.mobileads.SmaatoBannerAdapterConfiguration").getDeclaredConstructor().newInstance();
        // The listener prints once initialization reports back, with the adapter class, network
        // name, SDK version and code.
        smaato.initializeNetwork(activity, null, (adapter, code) -> print("job 10, Smaato adapter configuration",
                adapter.getSimpleName() + " " + smaato.getMoPubNetworkName() + " " + smaato.getNetworkSdkVersion() + ": " + code));

        // The shortcut screen gets the report page as a file URL and the identifier report; it
        // needs both to stay open.
        ShortcutActivity shortcut = Robolectric.buildActivity(ShortcutActivity.class, new Intent(activity, ShortcutActivity.class)
                .putExtra("args", "file://" + page.getPath()).putExtra("identifier", "report")).setup().get();
        // The web view is the first child of the content view's first child.
        ViewGroup container = (ViewGroup) ((ViewGroup) shortcut.findViewById(android.R.id.content)).getChildAt(0);
        print("job 16, shortcut screen", "shows " + shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
    }

}
