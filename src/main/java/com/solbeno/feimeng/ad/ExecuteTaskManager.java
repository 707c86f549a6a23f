package com.solbeno.feimeng.ad;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide background executor, created once at start.
 */
public class ExecuteTaskManager {
    private static volatile ExecuteTaskManager sInstance;
    private ExecutorService mExecutor;

    public static ExecuteTaskManager getInstance() {
        if (sInstance == null)
            synchronized (ExecuteTaskManager.class) {
                if (sInstance == null)
                    sInstance = new ExecuteTaskManager();
            }
        return sInstance;
    }

    private ExecuteTaskManager() {
    }

    /**
     * Threads are made only when a task arrives, so init costs nothing at start.
     */
    public void init() {
        if (mExecutor == null) {
            mExecutor = Executors.newCachedThreadPool();
        }
    }
}
