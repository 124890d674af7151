/*
 * Executes each runnable inline before execute returns; any exception it throws reaches the
 * caller.
 */
package app.tasks.core;

import java.util.concurrent.Executor;

//不创建新线程执行的线程池
public final class DirectExecutor implements Executor {


    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
