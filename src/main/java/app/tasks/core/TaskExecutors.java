/*
 * Provides a shared executor that posts each runnable to the main thread's Looper. Listeners using
 * it run on the main thread in a later message, never inline.
 */
package app.tasks.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor mainExecutor;

    static {
        mainExecutor = new MainLooperExecutor();
    }

    private static final class MainLooperExecutor implements Executor {
        /**
         * Looper.getMainLooper works from any thread, so the handler can be built whichever thread
         * first loads this class.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
