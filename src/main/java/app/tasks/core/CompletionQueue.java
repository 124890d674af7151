/*
 * Keeps TaskListeners waiting on a task and runs them first-in, first-out when dispatchResult is
 * called. The running flag allows one drain at a time: a concurrent or reentrant dispatch returns
 * at once, and the active loop picks up listeners added meanwhile.
 */
package app.tasks.core;

import java.util.ArrayDeque;
import java.util.Queue;

public final class CompletionQueue<TResult> {

    public Queue<TaskListener<TResult>> queue;
    public boolean running;
    public final Object lock = new Object();


    public final void addListener(TaskListener<TResult> listener) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque();
            }
            this.queue.add(listener);
        }
    }

    public final void dispatchResult(ResultTask<TResult> task) {
        synchronized (this.lock) {
            if (this.queue == null || this.running) {
                return;
            }
            this.running = true;
        }
        // Listeners run outside the lock so they can add listeners or dispatch again without
        // blocking; each is polled before it runs, so one added listener gets the task only once.
        while (true) {
            TaskListener listener;
            synchronized (this.lock) {
                listener = this.queue.poll();
                if (listener == null) {
                    this.running = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }
}
