/*
 * Runs the reading screen's network work: it downloads chapter text in batches, saves each chapter
 * through BookRepository and tells the view, and it uploads reading records. Each operation keeps
 * its Subscription in a field and cancels the previous one before starting again, so only the
 * newest request of each kind stays live. Chapter responses are matched to titles by order alone,
 * which depends on the requests running one after another. onDestroy cancels the chapter batch and
 * the recent-read upload.
 */
package com.solbeno.feimeng.ui.read;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.api.RetryWithDelay;
import com.solbeno.feimeng.bean.read.BookContentBean;
import com.solbeno.feimeng.ui.read.manager.BookRepository;
import com.solbeno.feimeng.widgets.page.TxtChapter;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Subscription;

public class ReadPresenter extends ReadContract.Presenter {

    private Subscription mChapterSub;//单章下载
    private Subscription mReadBeanSub;
    private Subscription mReadRecordSub;//阅读历史记录

    @Override
    void getBookContent(String bid, List<TxtChapter> requestChapters) {
        // Cancelling drops the earlier batch along with its subscriber and its own titles queue,
        // so the old batch's remaining responses are never saved under the new batch's titles.
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
        int size = requestChapters.size();
        List<Single<BaseModel<BookContentBean>>> list = new ArrayList<>(requestChapters.size());
        // Titles are queued in the same order as the requests are built, so the nth response pairs
        // with the nth title. For example, with chapters A, B and C, the first response is saved
        // as A, then B is polled, and so on.
        final ArrayDeque<String> titles = new ArrayDeque<>(requestChapters.size());
        TxtChapter chapter;
        for (int i = 0; i < size; i++) {
            chapter = requestChapters.get(i);
            list.add(RetrofitManager.getSingleton().getApiService().getSingleBooksChapterInfo(bid, chapter.getLink()));
            titles.add(chapter.getTitle());
        }

        // Single.concat starts each request only after the previous one finishes. Requests run on
        // the io scheduler, and the callbacks run on the main thread, where the view can be
        // touched.
        Single.concat(list).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseModel<BookContentBean>>() {
                    // Set when the subscriber is built to the title of the first request. It
                    // always holds the title of the response that is expected next.
                    String title = titles.poll();

                    @Override
                    public void onSubscribe(Subscription d) {
                        super.onSubscribe(d);
                        mChapterSub = d;
                    }

                    @Override
                    public void onSuccess(BaseModel<BookContentBean> value) {

                        // A response without data is neither saved nor reported, but the title
                        // still advances below so later responses stay aligned.
                        if (value.getData() != null) {
                            BookRepository.getInstance()
                                    .saveChapterInfo(value.getData().getBid(), title, value.getData().getText());

                            mView.onLoadChapterSuccess();
                        }
                        title = titles.poll();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable t) {
                        // The three log lines record the batch's first title, the title of the
                        // failed request and the failure itself.
                        KLog.e("requestTitle->" + requestChapters.get(0).getTitle());
                        KLog.e("requestTitle2->" + title);
                        KLog.e("onError");
                        // Only a failure of the first requested chapter reaches the view. A
                        // transport error ends the batch; a refused chapter does not, so its
                        // title is polled too and later titles stay matched to their responses.
                        if (requestChapters.get(0).getTitle().equals(title)) {
                            mView.onLoadChapterFailure(t.getMessage());
                        }
                        title = titles.poll();
                    }
                });
    }

    @Override
    void recordRead(HashMap<String, Object> params) {
        // Clearing the field as well as cancelling it means a request that cannot subscribe leaves
        // no cancelled handle behind.
        if (mReadRecordSub != null) {
            mReadRecordSub.cancel();
            mReadRecordSub = null;
        }
        // Failed calls are resubscribed through RetryWithDelay before onFail is reached, and the
        // stream ends when the activity is destroyed. The body of the response is only logged.
        RetrofitManager.getSingleton().getApiService()
                .userRecentlyReadCreate(params)
                .compose(BaseSchedulers.flowableCompose())
                .retryWhen(new RetryWithDelay(-2, 1000))
                .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<Object>>() {
                    @Override
                    public void onSubscribe(Subscription d) {
                        super.onSubscribe(d);
                        mReadRecordSub = d;
                    }

                    @Override
                    public void onSuccess(BaseModel<Object> value) {
                        KLog.e("onSuccess");

                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable t) {
                        KLog.e("onFail");
                    }
                });
    }

    @Override
    void recordReadBean(String json) {
        if (mReadBeanSub != null) {
            mReadBeanSub.cancel();
            mReadBeanSub = null;
        }
        // The server receives the caller's JSON as a single form value under the key "data".
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", json);
        RetrofitManager.getSingleton().getApiService()
                .booksAddReadingLog(params)
                .compose(BaseSchedulers.flowableCompose())
                .retryWhen(new RetryWithDelay(-2, 1000))
                .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<Object>>() {
                    @Override
                    public void onSubscribe(Subscription d) {
                        super.onSubscribe(d);
                        mReadBeanSub = d;
                    }

                    @Override
                    public void onSuccess(BaseModel<Object> value) {
                        KLog.e("onSuccess");
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable t) {
                        KLog.e("onFail");
                    }
                });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

        // Both record uploads are also bound to the activity's DESTROY event when they subscribe.
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
        if (mReadRecordSub != null) {
            mReadRecordSub.cancel();
        }
    }
}
