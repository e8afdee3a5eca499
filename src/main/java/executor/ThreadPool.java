package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background thread pool: short jobs (file checks, bitmap decoding,
 * database work) that must not run on the UI thread.
 */
public class ThreadPool {

    /**
     * Cached pool: a new thread for each job when none is idle, so jobs never wait in a queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
