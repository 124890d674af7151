/*
 * Calls the forwarder's SuccessListener with the task's result on the executor thread, holding the
 * forwarder's lock and returning early when no listener is set.
 */
package app.tasks.core;

public final class SuccessForwarderRunnable implements Runnable {
    public final SuccessForwarder owner;
    public final ResultTask task;

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener == null) {
                return;
            }
            this.owner.listener.onSuccess(this.task.getResult());
        }
    }

    public SuccessForwarderRunnable(SuccessForwarder owner, ResultTask task) {
        this.owner = owner;
        this.task = task;
    }
}
