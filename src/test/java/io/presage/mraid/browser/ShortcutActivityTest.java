/*
 * Starts ShortcutActivity under Robolectric with the args and identifier extras, as a pinned
 * shortcut would, and checks what it shows and when it finishes. With a valid intent, the args URL
 * loads in a web view inside the content view's first child. The page closing its window finishes
 * the screen, and destroying the screen empties the container. An empty identifier finishes the
 * screen at once with an Invalid shortcut toast, and so does an intent with no extras;
 * createShortcut pins a shortcut whose intent reopens the screen.
 */
package io.presage.mraid.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.presage.ShortcutParams;

/** Job 16: the shortcut screen, started by Android, and the shortcut that opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {
    /**
     * The screen stays open only with both extras set; the tests below show an empty identifier
     * making it finish.
     */
    private static Intent shortcutIntent(Context context, String args, String identifier) {
        return new Intent(context, ShortcutActivity.class).putExtra("args", args).putExtra("identifier", identifier);
    }

    @Test
    public void aShortcutShowsItsContentUntilTheScreenCloses() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<ShortcutActivity> controller = Robolectric.buildActivity(ShortcutActivity.class,
                shortcutIntent(context, "https://example.com/offer", "offer-1")).setup();
        ShortcutActivity activity = controller.get();

        // The web view is the first child of the container, which is the first child of the
        // content view.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView content = (WebView) container.getChildAt(0);
        assertEquals("https://example.com/offer", shadowOf(content).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // The page closing its window closes the screen.
        shadowOf(content).getWebChromeClient().onCloseWindow(content);
        assertTrue(activity.isFinishing());
        // Running the rest of the lifecycle removes the web view from its container.
        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void noArgsOrIdentifierIsAnInvalidShortcut() {
        Context context = RuntimeEnvironment.getApplication();
        ShortcutActivity withoutIdentifier = Robolectric.buildActivity(ShortcutActivity.class,
                shortcutIntent(context, "https://example.com/offer", "")).setup().get();

        assertTrue(withoutIdentifier.isFinishing());
        assertEquals("Invalid shortcut", ShadowToast.getTextOfLatestToast());
        // An intent with no extras at all also finishes the screen.
        assertTrue(Robolectric.buildActivity(ShortcutActivity.class).setup().get().isFinishing());
    }

    @Test
    public void createShortcutPinsOneThatOpensTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

        ShortcutActivity.Companion.createShortcut(context, new ShortcutParams("offer-1", "Offer", "https://example.com/offer"));
        List<ShortcutInfo> pinned = shortcutManager.getPinnedShortcuts();
        // The shortcut is made on a background thread.
        for (int wait = 0; wait < 250 && pinned.isEmpty(); wait++) {
            Thread.sleep(20);
            pinned = shortcutManager.getPinnedShortcuts();
        }

        assertEquals(1, pinned.size());
        Intent intent = pinned.get(0).getIntent();
        // The pinned intent targets ShortcutActivity, and the screen it opens stays open, so it
        // carries usable args and identifier extras.
        assertEquals(ShortcutActivity.class.getName(), intent.getComponent().getClassName());
        ShortcutActivity opened = Robolectric.buildActivity(ShortcutActivity.class, intent).setup().get();
        assertFalse(opened.isFinishing());
        // Making and opening the shortcut logs nothing under the Ogury tag.
        assertTrue(ShadowLog.getLogsForTag("Ogury").isEmpty());
    }
}
