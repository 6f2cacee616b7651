// Stand-in for the Ogury SDK's handler of a shortcut that could not be made: it logs the error.
package io.presage.mraid.browser;

import android.util.Log;

import io.presage.Function1;
import io.presage.Unit;

public final class OnShortcutError implements Function1<Throwable, Unit> {
    public static final OnShortcutError INSTANCE = new OnShortcutError();

    private OnShortcutError() {
    }

    @Override
    public Unit invoke(Throwable error) {
        Log.e("Ogury", "Shortcut not created", error);
        return Unit.INSTANCE;
    }
}
