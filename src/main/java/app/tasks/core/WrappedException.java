/*
 * Unchecked carrier for a cause; ContinueRunnable unwraps it to report the inner Exception.
 */
package app.tasks.core;

public class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
