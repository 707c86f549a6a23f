/*
 * Groups four StoreBookDataSecondBean sections from one JSON object, with each field bound to a
 * key by @SerializedName. Every getter lazily creates and stores an empty StoreBookDataSecondBean
 * when its field is null, so callers never get null. Setters assign as given.
 */
package com.solbeno.feimeng.bean.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 出版图书数据
 */
public class PublishBookDataFirstBean implements Serializable {

    /**
     * The keys must match the server exactly as written, including the mix of hyphens and
     * underscores, such as "goods_book" next to "cb-goods-books". The field names play no part in
     * the binding.
     */
    @SerializedName("voide-hot-push")
    private StoreBookDataSecondBean ysrt;
    @SerializedName("goods_book")
    private StoreBookDataSecondBean zbhs;
    @SerializedName("cb-goods-books")
    private StoreBookDataSecondBean cbhs;
    @SerializedName("popularity-good-books")
    private StoreBookDataSecondBean rqhs;

    /**
     * If "voide-hot-push" was missing, this creates, caches and returns an empty section. Later
     * calls return the same instance.
     */
    public StoreBookDataSecondBean getYsrt() {
        if (ysrt == null)
            ysrt = new StoreBookDataSecondBean();
        return ysrt;
    }

    public void setYsrt(StoreBookDataSecondBean ysrt) {
        this.ysrt = ysrt;
    }

    public StoreBookDataSecondBean getZbhs() {
        if (zbhs == null)
            zbhs = new StoreBookDataSecondBean();
        return zbhs;
    }

    public void setZbhs(StoreBookDataSecondBean zbhs) {
        this.zbhs = zbhs;
    }

    public StoreBookDataSecondBean getCbhs() {
        if (cbhs == null)
            cbhs = new StoreBookDataSecondBean();
        return cbhs;
    }

    public void setCbhs(StoreBookDataSecondBean cbhs) {
        this.cbhs = cbhs;
    }

    public StoreBookDataSecondBean getRqhs() {
        if (rqhs == null)
            rqhs = new StoreBookDataSecondBean();
        return rqhs;
    }

    public void setRqhs(StoreBookDataSecondBean rqhs) {
        this.rqhs = rqhs;
    }
}
