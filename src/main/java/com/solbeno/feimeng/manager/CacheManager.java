package com.solbeno.feimeng.manager;

import com.google.gson.Gson;
import com.solbeno.feimeng.App;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.bean.cache.BookDownloadCacheBean;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The books cached for offline reading: one JSON file per book (files/book_cache/BID.json) with
 * its name, cover, catalogue and download progress. The chapter texts themselves are in
 * BookRepository.
 */
public class CacheManager {
    private static volatile CacheManager sInstance;
    private File mDir;
    private Gson mGson = new Gson();

    public static CacheManager getInstance() {
        if (sInstance == null)
            synchronized (CacheManager.class) {
                if (sInstance == null)
                    sInstance = new CacheManager();
            }
        return sInstance;
    }

    private CacheManager() {
        mDir = new File(App.getAppContext().getFilesDir(), "book_cache");
        mDir.mkdirs();
    }

    /**
     * Records the book and queues its download. A book still downloading or waiting keeps its
     * task and only takes the new listener; a finished or new one starts again over the given
     * catalogue, skipping stored chapters.
     */
    public void addBook(String bid, String name, String pic, List<BookChapterDetailBean> chapters,
                        DownloadTask.OnProgressListener listener) {
        DownloadTask task = DownloadManager.getInstance().findTask(bid);
        if (task != null && task.getState() != DownloadTask.State.FINISHED) {
            if (listener != null) {
                task.setOnProgressListener(listener);
            }
            return;
        }
        BookDownloadCacheBean bean = new BookDownloadCacheBean();
        bean.setBid(bid);
        bean.setName(name);
        bean.setPic(pic);
        bean.setData(new ArrayList<>(chapters));
        bean.setIndex(0);
        bean.setTotal(chapters.size());
        saveDownloadCacheBean(bean);
        task = new DownloadTask(bean);
        task.setOnProgressListener(listener);
        DownloadManager.getInstance().addTask(task);
    }

    public boolean containsBook(String bid) {
        return getFile(bid).exists();
    }

    /**
     * The cached record with its catalogue, or null when the book is not cached.
     */
    public BookDownloadCacheBean getDownloadCacheBean(String bid) {
        return read(getFile(bid));
    }

    public void deleteBook(String bid) {
        getFile(bid).delete();
    }

    /**
     * Queues every cached book at app start: unfinished ones download again, finished ones are
     * listed as finished.
     */
    public void startDownloadAll() {
        File[] files = mDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            BookDownloadCacheBean bean = read(file);
            if (bean != null && DownloadManager.getInstance().findTask(bean.getBid()) == null) {
                DownloadManager.getInstance().addTask(new DownloadTask(bean));
            }
        }
    }

    void saveDownloadCacheBean(BookDownloadCacheBean bean) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(getFile(bean.getBid())), "UTF-8");
            mGson.toJson(bean, writer);
        } catch (IOException e) {
            KLog.e(e.getMessage());
        } finally {
            close(writer);
        }
    }

    private BookDownloadCacheBean read(File file) {
        if (!file.exists()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            return mGson.fromJson(reader, BookDownloadCacheBean.class);
        } catch (Exception e) {
            KLog.e(e.getMessage());
            return null;
        } finally {
            close(reader);
        }
    }

    private File getFile(String bid) {
        return new File(mDir, bid + ".json");
    }

    private void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                KLog.e(e.getMessage());
            }
        }
    }
}
