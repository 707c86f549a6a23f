/*
 * Supplies the bookmark-list request by passing the request map unchanged to the API service's
 * firstBookMarkInfo. The caller subscribes and chooses the threads.
 */
package com.solbeno.feimeng.ui.read.mark;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.mark.MarkFirstBean;

import io.reactivex.Flowable;

import java.util.HashMap;

public class MarkModel implements MarkContract.Model {

    @Override
    public Flowable<BaseModel<MarkFirstBean>> getList(HashMap<String, Object> body) {
        return RetrofitManager.getSingleton().getApiService()
                .firstBookMarkInfo(body);
    }
}
