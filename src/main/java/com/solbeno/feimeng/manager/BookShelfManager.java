/*
 * Same lazy singleton pattern as AppNightManager, holding two independent boolean preferences;
 * each getter reads storage again, so a change is seen at once.
 */
package com.solbeno.feimeng.manager;

import com.solbeno.feimeng.utils.SharedPreUtils;

/**
 * Shelf display choices, kept across restarts: grid or list, and sort by reading progress or by
 * most recent read (both false at first).
 */
public class BookShelfManager {
    /**
     * Preference keys: renaming one loses the choice already stored on existing installs.
     */
    private static final String TAG_SHELF_GRID = "shared_shelf_grid";
    private static final String TAG_SHELF_SORT_BY_READ = "shared_shelf_sort_by_read";
    private static volatile BookShelfManager sInstance;
    private SharedPreUtils sharedPreUtils = SharedPreUtils.getInstance();

    public static BookShelfManager getInstance() {
        // The outer test skips locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (sInstance == null)
            synchronized (BookShelfManager.class) {
                if (sInstance == null)
                    sInstance = new BookShelfManager();
            }
        return sInstance;
    }

    private BookShelfManager() {
    }

    public boolean isGrid() {
        return sharedPreUtils.getBoolean(TAG_SHELF_GRID, false);
    }

    public void setGrid(boolean grid) {
        sharedPreUtils.putBoolean(TAG_SHELF_GRID, grid);
    }

    /**
     * False until setSortByRead(true) is called.
     */
    public boolean sortByRead() {
        return sharedPreUtils.getBoolean(TAG_SHELF_SORT_BY_READ, false);
    }

    public void setSortByRead(boolean sortByRead) {
        sharedPreUtils.putBoolean(TAG_SHELF_SORT_BY_READ, sortByRead);
    }
}
