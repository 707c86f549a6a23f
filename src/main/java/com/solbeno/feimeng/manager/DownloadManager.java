package com.solbeno.feimeng.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The download queue: at most 3 tasks load at once, the others wait as PENDING and start in queue
 * order when a loading task ends or pauses. Used on the main thread only.
 */
public class DownloadManager {
    private static final int MAX_LOADING = 3;

    private static volatile DownloadManager sInstance;
    private List<DownloadTask> mTasks = new ArrayList<>();

    public static DownloadManager getInstance() {
        if (sInstance == null)
            synchronized (DownloadManager.class) {
                if (sInstance == null)
                    sInstance = new DownloadManager();
            }
        return sInstance;
    }

    private DownloadManager() {
    }

    /**
     * The task of this book, or null.
     */
    public DownloadTask findTask(String bid) {
        for (DownloadTask task : mTasks) {
            if (task.getBid().equals(bid)) {
                return task;
            }
        }
        return null;
    }

    /**
     * A copy of the queue, in the order the books were added.
     */
    public List<DownloadTask> getQueueTaskList() {
        return new ArrayList<>(mTasks);
    }

    /**
     * Queues a task in place of any earlier task of the same book; an unfinished one loads now or
     * waits.
     */
    void addTask(DownloadTask task) {
        DownloadTask old = findTask(task.getBid());
        if (old != null) {
            deleteTask(old);
        }
        mTasks.add(task);
        if (task.getState() != DownloadTask.State.FINISHED) {
            if (loadingCount() < MAX_LOADING) {
                task.start();
            } else {
                task.pending();
            }
        }
    }

    public void pauseTask(DownloadTask task) {
        boolean loading = task.getState() == DownloadTask.State.LOADING;
        task.pause();
        if (loading) {
            startNext();
        }
    }

    /**
     * Starts a paused task; false when 3 tasks already load.
     */
    public boolean resumeTask(DownloadTask task) {
        if (loadingCount() >= MAX_LOADING) {
            return false;
        }
        task.start();
        return true;
    }

    public void deleteTask(DownloadTask task) {
        boolean loading = task.getState() == DownloadTask.State.LOADING;
        if (task.getState() != DownloadTask.State.FINISHED) {
            task.stop(DownloadTask.State.IDLE);
        }
        mTasks.remove(task);
        if (loading) {
            startNext();
        }
    }

    /**
     * Stops every task and empties the queue; CacheManager.startDownloadAll fills it again.
     */
    public void cancelAll() {
        for (DownloadTask task : mTasks) {
            if (task.getState() != DownloadTask.State.FINISHED) {
                task.stop(DownloadTask.State.IDLE);
            }
        }
        mTasks.clear();
    }

    void startNext() {
        for (DownloadTask task : mTasks) {
            if (loadingCount() >= MAX_LOADING) {
                return;
            }
            if (task.getState() == DownloadTask.State.PENDING) {
                task.start();
            }
        }
    }

    private int loadingCount() {
        int count = 0;
        for (DownloadTask task : mTasks) {
            if (task.getState() == DownloadTask.State.LOADING) {
                count++;
            }
        }
        return count;
    }
}
