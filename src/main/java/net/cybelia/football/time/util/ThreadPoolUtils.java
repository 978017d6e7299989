/*
 * Runs background tasks on one static cached thread pool, which reuses idle threads and creates
 * new ones when all are busy.
 */
package net.cybelia.football.time.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work.
 */
public class ThreadPoolUtils {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
