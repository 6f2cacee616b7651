/*
 * Checks that DelegatingAdListener passes each ad callback on to its delegate and runs its
 * completion callback when an ad is ready, with or without a delegate. One list records the
 * delegate's calls and the completion in the order they happen.
 */
package io.presage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 17: ad callbacks forwarded to a delegate, then the completion callback. */
public class DelegatingAdListenerTest {
    /**
     * Shared by the completion lambda and the delegate proxy, so the assertions see how their
     * calls interleave.
     */
    private final List<String> calls = new ArrayList<>();

    private DelegatingAdListener listenerWithCompletion() {
        DelegatingAdListener listener = new DelegatingAdListener();
        listener.setCompletionCallback(() -> {
            calls.add("completion");
            return Unit.INSTANCE;
        });
        return listener;
    }

    @Test
    public void forwardsEachCallbackThenCompletes() {
        DelegatingAdListener listener = listenerWithCompletion();
        // A dynamic proxy serves as the AdListener delegate, recording each method name plus its
        // arguments when there are any, such as onError[3].
        listener.setDelegate((AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
                new Class<?>[]{AdListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));

        listener.onAdsAvailable();
        listener.onAdReady();
        listener.onImpression();
        listener.onRewardGranted();
        listener.onAdClosed();
        listener.onNoAds();
        listener.onInvalidAd();
        listener.onError(3);

        // completion comes right after onAdReady reaches the delegate and before onImpression.
        assertEquals(Arrays.asList("onAdsAvailable", "onAdReady", "completion", "onImpression", "onRewardGranted",
                "onAdClosed", "onNoAds", "onInvalidAd", "onError[3]"), calls);
    }

    @Test
    public void completesWithoutADelegate() {
        DelegatingAdListener listener = listenerWithCompletion();

        // With no delegate, onError records nothing and throws nothing, while onAdReady still runs
        // the completion.
        listener.onError(0);
        listener.onAdReady();

        assertEquals(Collections.singletonList("completion"), calls);
    }
}
