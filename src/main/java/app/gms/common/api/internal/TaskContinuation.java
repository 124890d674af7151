/*
 * ResultTask.continueWith calls then with the finished source task; the value it returns, or the
 * exception it throws, completes the continuation task.
 */
package app.gms.common.api.internal;

import app.tasks.core.ResultTask;

/**
 * Work that runs once a task completes, given the completed task.
 */
public interface TaskContinuation<TResult, TContinuationResult> {
    TContinuationResult then(ResultTask<TResult> task) throws Exception;
}
