package app.tasks.core;

/**
 * A listener interface for receiving notification upon task failure.
 */
public interface FailureListener {

	/**
	 * Called with the exception of a task that failed; canceled tasks do not reach it.
	 */
	void onFailure(Exception exception);
}
