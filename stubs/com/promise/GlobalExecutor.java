// Stand-in for com.promise.GlobalExecutor (private SDK, not served): runs tasks on one shared
// background thread pool.
package com.promise;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class GlobalExecutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "GlobalExecutor");
        t.setDaemon(true);
        return t;
    });
    private static final GlobalExecutor INSTANCE = new GlobalExecutor();

    private GlobalExecutor() {
    }

    public static GlobalExecutor newInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public Future<?> submit(Runnable runnable) {
        return POOL.submit(runnable);
    }
}
