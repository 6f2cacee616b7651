// Stand-in for the Ogury SDK's holder of the context that a screen's views are made in.
package io.presage;

import android.content.Context;

public class ContextProvider {
    private final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
