/*
 * Forwards successful completions to a SuccessListener through the executor and ignores the rest.
 * The listener is typed with a lower bound, so a listener for a supertype of the result also fits.
 * SuccessForwarderRunnable makes the call under the shared lock.
 */
package app.tasks.core;

import java.util.concurrent.Executor;

public final class SuccessForwarder<TResult> implements TaskListener<TResult> {


    public final Executor executor;
    public final Object lock = new Object();
    public SuccessListener<? super TResult> listener;

    public SuccessForwarder(Executor executor, SuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(ResultTask<TResult> completedTask) {
        if (!completedTask.isSuccessful()) {
            return;
        }
        synchronized(lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new SuccessForwarderRunnable(this, completedTask));
    }
}
