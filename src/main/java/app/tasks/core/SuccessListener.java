package app.tasks.core;

/**
 * A {@link SuccessListener} is a listener interface for receiving notification upon task success.
 * Its {@link #onSuccess(Object)} method receives the value returned by
 * {@link ResultTask#getResult()}.
 * @param <TResult> the result type of the task
 */
public interface SuccessListener<TResult> {

	/**
	 * Called when a task is successfully completed.
	 *
	 * @param result the value of the task
	 */
	void onSuccess(TResult result);
}
