// Stand-in for the Ogury SDK's holder of the activity that shows a shortcut.
package io.presage;

import android.app.Activity;

public class ActivityContextProvider extends ContextProvider {
    private final Activity activity;

    public ActivityContextProvider(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
