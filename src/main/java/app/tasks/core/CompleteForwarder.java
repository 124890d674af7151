/*
 * Adapts a CompleteListener to the TaskListener queue, posting the listener call to its executor
 * for every completion, successful or not. Its lock and listener are shared with
 * CompleteForwarderRunnable, which rechecks the listener on the executor thread.
 */
package app.tasks.core;

import java.util.concurrent.Executor;

public final class CompleteForwarder<TResult> implements TaskListener<TResult> {

    public final Executor executor;
    public final Object lock = new Object();
    public CompleteListener<TResult> listener;

    public CompleteForwarder(Executor executor, CompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(ResultTask<TResult> task) {
        // Skips scheduling when no listener is set; the runnable checks again because the listener
        // could change before it runs.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompleteForwarderRunnable(this, task));
    }



}
