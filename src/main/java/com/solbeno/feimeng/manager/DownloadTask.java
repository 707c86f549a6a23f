/*
 * Each start bumps a run counter and hands download to an RxJava io worker, which walks the
 * catalogue, fetches missing chapters with a blocking Retrofit call and posts results to the main
 * looper. Every posted callback compares its captured run with mRun, so after a pause, stop or
 * restart the old worker's later results are dropped. Progress lives in the shared
 * BookDownloadCacheBean, which stop saves through CacheManager. DownloadManager calls start,
 * pending, pause and stop, and the task itself calls startNext when it finishes or pauses on a
 * network error.
 */
package com.solbeno.feimeng.manager;

import android.os.Handler;
import android.os.Looper;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BookCacheBean;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.bean.cache.BookDownloadCacheBean;
import com.solbeno.feimeng.bean.read.BookContentBean;
import com.solbeno.feimeng.ui.read.manager.BookRepository;
import com.socks.library.KLog;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * Downloads one book's chapters in catalogue order into BookRepository, skipping the ones already
 * stored. A chapter the server refuses is skipped; a network error pauses the task. State changes
 * and listener calls happen on the main thread; DownloadManager decides when a task runs.
 */
public class DownloadTask extends BookCacheBean {

    public enum State {
        IDLE, PENDING, LOADING, PAUSE, FINISHED
    }

    private String mBid;
    private BookDownloadCacheBean mDownloadCache;
    /**
     * Changed on the main thread by start and stop; volatile so a read from any thread sees the
     * latest value.
     */
    private volatile State mState = State.IDLE;
    // Raised on every start and stop, so a worker left from an earlier run ends.
    private volatile int mRun;
    private OnProgressListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A record whose index already reaches total starts FINISHED, and DownloadManager.addTask then
     * never starts it.
     */
    DownloadTask(BookDownloadCacheBean downloadCache) {
        mBid = downloadCache.getBid();
        mDownloadCache = downloadCache;
        if (downloadCache.getIndex() >= downloadCache.getTotal()) {
            mState = State.FINISHED;
        }
    }

    public String getBid() {
        return mBid;
    }

    public BookDownloadCacheBean getDownloadCache() {
        return mDownloadCache;
    }

    public State getState() {
        return mState;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mListener = listener;
    }

    void start() {
        mState = State.LOADING;
        // Captures the new run number for the worker and its posts; e.g. start makes mRun 1 and
        // pause makes it 2, so the worker holding 1 quits at its next check.
        final int run = ++mRun;
        if (mListener != null) {
            // Reports the saved index, so a resumed book shows its earlier progress at once, e.g.
            // 12 of 40.
            mListener.onStart(mDownloadCache.getIndex(), mDownloadCache.getTotal());
        }
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                download(run);
            }
        });
    }

    void pending() {
        mState = State.PENDING;
        if (mListener != null) {
            mListener.onPending();
        }
    }

    void pause() {
        stop(State.PAUSE);
        if (mListener != null) {
            mListener.onPause();
        }
    }

    /**
     * Stops without telling the listener and saves how far it got.
     */
    void stop(State state) {
        // Ends the current worker at its next loop check; a chapter fetch already in flight still
        // completes and is stored.
        mRun++;
        mState = state;
        // Saves the index reached so far, so a later start or an app restart sees how far the
        // download got.
        CacheManager.getInstance().saveDownloadCacheBean(mDownloadCache);
    }

    private void download(final int run) {
        List<BookChapterDetailBean> chapters = mDownloadCache.getData();
        // Always walks from the first chapter; chapters already stored are skipped by hasChapter,
        // so a restart costs lookups rather than downloads.
        for (int i = 0; i < chapters.size(); i++) {
            // Checked once per chapter, so a stop takes effect between chapters and not during a
            // fetch.
            if (run != mRun) {
                return;
            }
            BookChapterDetailBean chapter = chapters.get(i);
            // Stored chapters are found by chapter name, not by chapter id.
            if (!BookRepository.getInstance().hasChapter(mBid, chapter.getChaptername())) {
                try {
                    Response<BaseModel<BookContentBean>> response = RetrofitManager.getSingleton().getApiService()
                            .getBooksChapterInfoCall(mBid, chapter.getChapterid()).execute();
                    BaseModel<BookContentBean> body = response.body();
                    // A reply without code 200 or data is logged and still counted as passed, so
                    // the index advances and the book can finish without that chapter.
                    if (body != null && body.getCode() == 200 && body.getData() != null) {
                        BookRepository.getInstance().saveChapterInfo(mBid, chapter.getChaptername(), body.getData().getText());
                    } else {
                        KLog.e("download refused " + mBid + " " + chapter.getChapterid());
                    }
                } catch (IOException e) {
                    KLog.e("download failed " + e.getMessage());
                    // The pause has to run on the main thread; checking the run and LOADING keeps
                    // it from acting on a task that was stopped or restarted in the meantime.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (run == mRun && mState == State.LOADING) {
                                pause();
                                // pause has saved progress and told the listener; startNext now
                                // hands the freed slot to a waiting task.
                                DownloadManager.getInstance().startNext();
                            }
                        }
                    });
                    return;
                }
            }
            // Index counts chapters passed, so after the third chapter (i = 2) it is 3.
            mDownloadCache.setIndex(i + 1);
            // A final copy, so each posted runnable reports its own value and not a later one.
            final int index = i + 1;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (run == mRun && mListener != null) {
                        mListener.onProgress(index, mDownloadCache.getTotal());
                    }
                }
            });
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A stale run, or one paused by a network error, must not mark the book finished.
                if (run != mRun || mState != State.LOADING) {
                    return;
                }
                // Bumps mRun and saves index equal to total, so CacheManager.startDownloadAll
                // rebuilds the task as FINISHED on the next start.
                stop(State.FINISHED);
                if (mListener != null) {
                    mListener.onFinish(mDownloadCache.getIndex(), mDownloadCache.getTotal());
                }
                DownloadManager.getInstance().startNext();
            }
        });
    }

    /**
     * Called on the main thread; index is the number of chapters passed so far and total is the
     * catalogue size.
     */
    public interface OnProgressListener {
        void onProgress(int index, int total);

        void onFinish(int index, int total);

        void onStart(int index, int total);

        void onPause();

        void onPending();
    }
}
