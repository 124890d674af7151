/*
 * Holds one ResultTask, created together with the source and shared through the public task field.
 */
package app.tasks.core;

public class TaskCompletionSource<TResult> {
    public final ResultTask<TResult> task = new ResultTask<>();
}
