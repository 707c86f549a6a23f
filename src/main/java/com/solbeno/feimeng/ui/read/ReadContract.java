/*
 * Defines the reading screen's three roles. The model returns one chapter's content as a Flowable.
 * The view gets a success or failure callback. The presenter, typed on both, loads chapters and
 * records reading progress.
 */
package com.solbeno.feimeng.ui.read;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.read.BookContentBean;
import com.solbeno.feimeng.widgets.page.TxtChapter;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

public interface ReadContract {

    interface Model extends ZBaseModel {

        Flowable<BaseModel<BookContentBean>> getBookContent(String bid, String chapterId);

    }

    interface View extends ZBaseView {
        void onLoadChapterSuccess();

        void onLoadChapterFailure(String errorMsg);
    }

    abstract class Presenter extends ZBasePresenter<View, Model> {

        /**
         * Takes a list of chapters, while the model fetches one chapter id per call.
         */
        abstract void getBookContent(String bid, List<TxtChapter> requestChapters);

        abstract void recordRead(HashMap<String, Object> map);

        abstract void recordReadBean(String json);
    }
}
