package app.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a pool of at most maxThreads background threads, in the order they come.
 */
public class TaskExecutor {
    public final ExecutorService pool;

    public TaskExecutor(int coreThreads, int maxThreads) {
        pool = new ThreadPoolExecutor(coreThreads, Math.max(coreThreads, maxThreads), 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public Future<?> submit(Task task) {
        return pool.submit(task::execute);
    }

    public void execute(Task task) {
        submit(task);
    }
}
