/*
 * Runs a continuation on a finished task and settles the ContinueWithTask's own result task: a
 * canceled input cancels it, a thrown exception fails it, and otherwise the continuation's return
 * value becomes its result.
 */
package app.tasks.core;

public final class ContinueRunnable implements Runnable {
    public final ContinueWithTask owner;
    public final ResultTask task;

    @Override
    public final void run() {
        // The continuation is not called at all for a canceled input.
        if (task.canceled) {
            owner.task.setCanceled();
            return;
        }
        Object result;
        try {
            result = owner.continuation.then(task);
        } catch (WrappedException wrapped) {
            if (wrapped.getCause() instanceof Exception) {
                Exception e = (Exception) wrapped.getCause();
                owner.task.setException(e);
            } else {
                owner.task.setException(wrapped);
            }
            return;
        } catch (Exception e) {
            owner.task.setException(e);
            return;
        }
        // Success sets the continuation's return value as the result.
        owner.task.setResult(result);
    }

    public ContinueRunnable(ContinueWithTask owner, ResultTask task) {
        this.owner = owner;
        this.task = task;
    }
}
