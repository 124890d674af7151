/*
 * Forwards only failed, non-canceled completions to a FailureListener through the executor, and
 * drops successful and canceled ones silently. FailureForwarderRunnable rechecks the listener
 * under the shared lock before calling it.
 */
package app.tasks.core;

import java.util.concurrent.Executor;

public final class FailureForwarder<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    public FailureListener listener;

    @Override
    public final void onComplete(ResultTask<TResult> completedTask) {
        if (!completedTask.isSuccessful()) {
            // Canceled tasks are filtered out here, so the FailureListener never hears of a
            // cancellation.
            if (!completedTask.canceled) {
                synchronized (lock) {
                    if (listener == null) {
                        return;
                    }
                }
                executor.execute(new FailureForwarderRunnable(this, completedTask));
            }
        }
    }

    public FailureForwarder(Executor executor, FailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
