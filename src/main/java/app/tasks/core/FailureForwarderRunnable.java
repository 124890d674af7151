/*
 * Passes the finished task's exception to the forwarder's FailureListener on the executor thread.
 * It holds the forwarder's lock and skips the call when no listener is set.
 */
package app.tasks.core;

public final class FailureForwarderRunnable implements Runnable {
    public final FailureForwarder owner;
    public final ResultTask task;

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.listener != null) {
                owner.listener.onFailure(task.getException());
            }
        }
    }

    public FailureForwarderRunnable(FailureForwarder owner, ResultTask task) {
        this.owner = owner;
        this.task = task;
    }
}
