/*
 * Declares the callbacks a book detail view receives when loading book info succeeds or fails.
 */
package com.solbeno.feimeng.ui.detail;

import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.BookBean;

public interface BookDetailContract {

    interface View extends ZBaseView {

        void onGetInfoSuccess(BookBean bookBean);

        void onGetInfoFailure(String error);
    }
}
