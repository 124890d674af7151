/*
 * Keeps a single outcome behind lock and hands it to listeners held by a CompletionQueue. The
 * three setters all go through finish, which records the outcome once and then asks the queue to
 * dispatch; addListener registers first and dispatches again when the task is already complete.
 * The addOn methods bind their listeners to TaskExecutors.mainExecutor, and continueWith chains a
 * new task that ContinueWithTask completes.
 */
package app.tasks.core;

import app.gms.common.api.internal.TaskContinuation;

import java.util.concurrent.Executor;

/**
 * A result that arrives later: completed once, by setResult, setException or setCanceled, after
 * which its queued listeners are called.
 */
public class ResultTask<TResult> {
    public final Object lock = new Object();
    public final CompletionQueue<TResult> completionQueue = new CompletionQueue<>();
    public boolean complete;
    public boolean canceled;
    public TResult result;
    public Exception exception;

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    /**
     * A failed task's exception comes out wrapped in WrappedException.
     */
    public TResult getResult() {
        synchronized (lock) {
            if (exception != null) {
                // A canceled or unfinished task has no exception, so it returns result, which is
                // then null.
                throw new WrappedException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public void setResult(TResult result) {
        finish(result, null, false);
    }

    public void setException(Exception exception) {
        finish(null, exception, false);
    }

    public void setCanceled() {
        finish(null, null, true);
    }

    /**
     * Only the first outcome counts; it dispatches the queued listeners.
     */
    private void finish(TResult result, Exception exception, boolean canceled) {
        synchronized (lock) {
            // A second setter call, such as setException after setResult, changes nothing and
            // dispatches nothing.
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
        }
        // The dispatch runs after the lock is released, so no listener code runs while lock is
        // held.
        completionQueue.dispatchResult(this);
    }

    public ResultTask<TResult> addOnCompleteListener(CompleteListener<TResult> listener) {
        return addListener(new CompleteForwarder<>(TaskExecutors.mainExecutor, listener));
    }

    public ResultTask<TResult> addOnSuccessListener(SuccessListener<? super TResult> listener) {
        return addListener(new SuccessForwarder<>(TaskExecutors.mainExecutor, listener));
    }

    public ResultTask<TResult> addOnFailureListener(FailureListener listener) {
        return addListener(new FailureForwarder<>(TaskExecutors.mainExecutor, listener));
    }

    public <TContinuationResult> ResultTask<TContinuationResult> continueWith(Executor executor,
            TaskContinuation<TResult, TContinuationResult> continuation) {
        // The returned task stays pending until ContinueWithTask completes it after this task
        // finishes.
        ResultTask<TContinuationResult> task = new ResultTask<>();
        addListener(new ContinueWithTask<>(executor, continuation, task));
        return task;
    }

    /**
     * A listener added after completion is dispatched at once; the queue calls each one once.
     */
    public final ResultTask<TResult> addListener(TaskListener<TResult> listener) {
        // Registering before the complete check matters: if finish runs between the two steps,
        // either its dispatch or the one below reaches the listener, and the queue calls it only
        // once.
        completionQueue.addListener(listener);
        synchronized (lock) {
            if (!complete) {
                return this;
            }
        }
        completionQueue.dispatchResult(this);
        return this;
    }
}
