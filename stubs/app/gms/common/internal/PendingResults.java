// Stand-in for Google Play services' PendingResultUtil: turns a result Status into a ResultTask.
package app.gms.common.internal;

import app.gms.common.api.ApiFailure;
import app.gms.common.api.ResolvableApiFailure;
import app.tasks.core.ResultTask;
import app.tasks.core.TaskCompletionSource;

import com.google.android.gms.common.api.Status;

public class PendingResults {

    // A failed status with a resolution fails the task with a ResolvableApiFailure.
    public static <T> ResultTask<T> toResponseTask(Status status, T response) {
        // The task is complete before it is returned, unlike PendingResultUtil, which waits for
        // the PendingResult.
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        if (status.isSuccess()) {
            source.task.setResult(response);
        } else {
            source.task.setException(status.hasResolution() ? new ResolvableApiFailure(status) : new ApiFailure(status));
        }
        return source.task;
    }
}
