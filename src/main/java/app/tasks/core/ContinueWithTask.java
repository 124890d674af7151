/*
 * Chains a continuation onto a task. When the source task completes, it hands a ContinueRunnable
 * to the executor, which feeds the task to the continuation and writes the outcome into the result
 * task held here, where callers observe the chained step.
 */
package app.tasks.core;

import app.gms.common.api.internal.TaskContinuation;

import java.util.concurrent.Executor;

public final class ContinueWithTask<TResult, TContinuationResult> implements TaskListener<TResult> {

    public final TaskContinuation<TResult, TContinuationResult> continuation;
    public final Executor executor;
    public final ResultTask<TContinuationResult> task;

    public ContinueWithTask(Executor executor, TaskContinuation<TResult, TContinuationResult> continuation,
                            ResultTask<TContinuationResult> task) {
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void onComplete(ResultTask<TResult> completedTask) {
        // Runs for every completion, including failure and cancellation; ContinueRunnable decides
        // what each one means.
        executor.execute(new ContinueRunnable(this, completedTask));
    }

}
