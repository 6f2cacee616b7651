/*
 * Activity that hosts a shortcut. onCreate reads the args and identifier extras, has the current
 * controller state create a ShortcutController, and asks it to open into a FrameLayout. If opening
 * fails, the user sees a toast and the activity finishes without a content view; otherwise the
 * container is shown. The controller is destroyed along with the activity, and the companion
 * creates shortcuts inside a Task with a shared error handler.
 */
package io.presage.mraid.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import io.presage.AbstractFunction;
import io.presage.ActivityContextProvider;
import io.presage.ContextProvider;
import io.presage.CreateShortcutCommand;
import io.presage.Function0;
import io.presage.Preconditions;
import io.presage.ShortcutCallbacks;
import io.presage.ShortcutController;
import io.presage.ShortcutHost;
import io.presage.ShortcutParams;
import io.presage.Task;
import io.presage.Unit;

public class ShortcutActivity extends Activity implements ShortcutHost {
    public static final Companion companion = new Companion();
    private ShortcutController controller;
    private ShortcutController.State state = ShortcutController.IDLE;

    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        FrameLayout container = new FrameLayout(this);

        Intent intent = getIntent();
        // Both values fall back to the empty string when the intent, its extras or the key is
        // missing, so open gets non-null strings.
        String args = "";
        String identifier = "";
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                args = extras.getString("args", "");
                identifier = extras.getString("identifier", "");
            }
        }

        Context applicationContext = getApplicationContext();
        Preconditions.checkNotNull(applicationContext, "this.applicationContext");

        final class FinishAction extends AbstractFunction implements Function0<Unit> {
            @Override
            public final Unit invoke() {
                ShortcutActivity.this.finish();
                return Unit.INSTANCE;
            }

            FinishAction() {
                super(0);
            }
        }
        // Handed to the callbacks so the shortcut code can close this activity.
        Function0<Unit> finishAction = new FinishAction();

        ShortcutCallbacks callbacks = new ShortcutCallbacks(applicationContext, new ActivityContextProvider(this), finishAction);
        controller = this.state.create(new ContextProvider(this), this, callbacks);

        // The early return skips setContentView, so a rejected shortcut never shows the empty
        // container.
        if (!controller.open(args, identifier, container)) {
            Toast.makeText(this, "Invalid shortcut", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(container);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is null only if onCreate never reached the point where it is created.
        if (controller != null) {
            controller.destroy();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public static void createShortcut(final Context context, final ShortcutParams params) {
            Task.Companion.create(() -> {
                new CreateShortcutCommand(context, params).execute();
                return Unit.INSTANCE;
            }).onError(OnShortcutError.INSTANCE);
        }
    }
}
