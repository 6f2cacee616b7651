// Stand-in for the Ogury SDK's shortcut callbacks: closing the content closes its screen.
package io.presage;

import android.content.Context;

public final class ShortcutCallbacks {
    private final ActivityContextProvider activityContextProvider;
    private final Function0<Unit> finishAction;

    public ShortcutCallbacks(Context applicationContext, ActivityContextProvider activityContextProvider,
                             Function0<Unit> finishAction) {
        this.activityContextProvider = activityContextProvider;
        this.finishAction = finishAction;
    }

    public void onClose() {
        if (!activityContextProvider.getActivity().isFinishing()) {
            finishAction.invoke();
        }
    }
}
