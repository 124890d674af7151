/*
 * Runs on the forwarder's executor and calls the CompleteListener with the finished task, holding
 * the forwarder's lock so the listener check and the call happen together.
 */
package app.tasks.core;

public final class CompleteForwarderRunnable implements Runnable {
    public final CompleteForwarder owner;
    public final ResultTask task;

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.listener != null) {
                owner.listener.onComplete(task);
            }
        }
    }

    public CompleteForwarderRunnable(CompleteForwarder owner, ResultTask task) {
        this.owner = owner;
        this.task = task;
    }
}
