/*
 * Declares the callbacks through which a book list query reports success, or failure with a
 * message, to its view.
 */
package com.solbeno.feimeng.ui.bookcategory;

import com.solbeno.feimeng.base.ZBaseView;

public interface CategoryContract {

    interface View extends ZBaseView{

        /**
         * 查询书籍成功
         */
        void onGetListSuccess();

        /**
         * 查询书籍失败
         */
        void onGetListFailure(String msg);

    }
}
