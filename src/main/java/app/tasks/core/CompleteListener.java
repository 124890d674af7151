package app.tasks.core;

/**
 * A {@link CompleteListener} is listener interface for receiving task completion notifications.
 *
 * @param <TResult> the result type of the task
 */
public interface CompleteListener<TResult> {

	/**
	 * Receives the finished task itself, whatever its outcome; the implementation checks it.
	 */
	void onComplete (ResultTask<TResult> task);
}
