/*
 * Groups five StoreBookDataSecondBean sections of the home store page from one JSON object, each
 * bound to its key by @SerializedName. Each getter replaces a null section with a new
 * StoreBookDataSecondBean, stores it and returns it, so callers need no null checks even when a
 * key is absent. Setters assign without checks.
 */
package com.solbeno.feimeng.bean.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 首页新本数据
 */
public class StoreBookDataFirstBean implements Serializable {

    /**
     * Keys are matched case-sensitively and exactly, so "Hot-serial" and "The-current-main" must
     * keep their capital letters to bind. The short field names do not affect parsing.
     */
    @SerializedName("guess-what-you-like")
    private StoreBookDataSecondBean cnxh;
    @SerializedName("blockbuster-recommended")
    private StoreBookDataSecondBean zbtj;
    @SerializedName("Hot-serial")
    private StoreBookDataSecondBean hrlz;
    @SerializedName("editor-in-chief-push")
    private StoreBookDataSecondBean zblt;
    @SerializedName("The-current-main")
    private StoreBookDataSecondBean bqzd;

    /**
     * If "editor-in-chief-push" was missing, this caches an empty section in zblt. Every later
     * call returns that same object.
     */
    public StoreBookDataSecondBean getZblt() {
        if (zblt == null)
            zblt = new StoreBookDataSecondBean();
        return zblt;
    }

    public void setZblt(StoreBookDataSecondBean zblt) {
        this.zblt = zblt;
    }

    public StoreBookDataSecondBean getCnxh() {
        if (cnxh == null)
            cnxh = new StoreBookDataSecondBean();
        return cnxh;
    }

    public void setCnxh(StoreBookDataSecondBean cnxh) {
        this.cnxh = cnxh;
    }

    public StoreBookDataSecondBean getZbtj() {
        if (zbtj == null)
            zbtj = new StoreBookDataSecondBean();
        return zbtj;
    }

    public void setZbtj(StoreBookDataSecondBean zbtj) {
        this.zbtj = zbtj;
    }

    public StoreBookDataSecondBean getBqzd() {
        if (bqzd == null)
            bqzd = new StoreBookDataSecondBean();
        return bqzd;
    }

    public void setBqzd(StoreBookDataSecondBean bqzd) {
        this.bqzd = bqzd;
    }

    public StoreBookDataSecondBean getHrlz() {
        if (hrlz == null)
            hrlz = new StoreBookDataSecondBean();
        return hrlz;
    }

    public void setHrlz(StoreBookDataSecondBean hrlz) {
        this.hrlz = hrlz;
    }
}
