// Stand-in for the Ogury SDK's shortcut controller: it shows the page that the shortcut's args
// name in the container that its screen hands it, and closes the screen when the page closes its
// window. An empty args or identifier is no shortcut.
package io.presage;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public final class ShortcutController {
    public static final State IDLE = new State();

    private final ContextProvider contextProvider;
    private final ShortcutCallbacks callbacks;
    private WebView webView;

    private ShortcutController(ContextProvider contextProvider, ShortcutCallbacks callbacks) {
        this.contextProvider = contextProvider;
        this.callbacks = callbacks;
    }

    public boolean open(String args, String identifier, FrameLayout container) {
        if (args.isEmpty() || identifier.isEmpty()) {
            return false;
        }
        webView = new WebView(contextProvider.getContext());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                callbacks.onClose();
            }
        });
        webView.loadUrl(args);
        container.addView(webView);
        return true;
    }

    public void destroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public static final class State {
        private State() {
        }

        public ShortcutController create(ContextProvider contextProvider, ShortcutHost host,
                                         ShortcutCallbacks callbacks) {
            return new ShortcutController(contextProvider, callbacks);
        }
    }
}
