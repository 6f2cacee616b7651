// Stand-in for the Ogury SDK's shortcut creation: it asks Android to pin a home-screen shortcut
// that opens ShortcutActivity with the shortcut's args and identifier.
package io.presage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import io.presage.mraid.browser.ShortcutActivity;

public final class CreateShortcutCommand {
    private final Context context;
    private final ShortcutParams params;

    public CreateShortcutCommand(Context context, ShortcutParams params) {
        this.context = context;
        this.params = params;
    }

    public void execute() {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (!shortcutManager.isRequestPinShortcutSupported()) {
            throw new IllegalStateException("The launcher cannot pin shortcuts");
        }
        Intent intent = new Intent(context, ShortcutActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("args", params.getArgs())
                .putExtra("identifier", params.getIdentifier());
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, params.getIdentifier())
                .setShortLabel(params.getLabel())
                .setIntent(intent)
                .build();
        shortcutManager.requestPinShortcut(shortcut, null);
    }
}
