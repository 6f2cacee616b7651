// Stand-in for the Ogury SDK's background task: the work runs on a background thread, and a
// failure reaches the error handler, whether that is set before or after the work fails.
package io.presage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Task {
    public static final Companion Companion = new Companion();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private Throwable error;
    private Function1<? super Throwable, ?> errorHandler;

    private Task() {
    }

    public synchronized Task onError(Function1<? super Throwable, ?> errorHandler) {
        this.errorHandler = errorHandler;
        deliverError();
        return this;
    }

    private synchronized void fail(Throwable error) {
        this.error = error;
        deliverError();
    }

    private void deliverError() {
        if (error != null && errorHandler != null) {
            errorHandler.invoke(error);
            error = null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Task create(final Function0<?> work) {
            final Task task = new Task();
            EXECUTOR.execute(() -> {
                try {
                    work.invoke();
                } catch (Throwable e) {
                    task.fail(e);
                }
            });
            return task;
        }
    }
}
