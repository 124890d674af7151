package app.tasks.core;

/**
 * A listener for a {@link ResultTask} result.
 *
 * @param <TResult> the result type of the task
 */
public interface TaskListener<TResult> {


	/**
	 * Called with the task whose result is being dispatched.
	 *
	 */
	void onComplete(ResultTask<TResult> task);
}
