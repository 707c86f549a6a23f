/*
 * Groups five StoreBookDataSecondBean sections read from one JSON object. Each field binds to a
 * hyphenated key through @SerializedName. Every getter replaces a null section with a new
 * StoreBookDataSecondBean built by its no-argument constructor and stores it, so callers never see
 * null even when the JSON lacks that key. Setters store whatever they are given, including null,
 * and the next get then creates a fresh empty section.
 */
package com.solbeno.feimeng.bean.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 女频小说数据
 */
public class FemaleBookDataFirstBean implements Serializable {

    /**
     * The JSON key strings, not the field names, decide the binding, so they must match the
     * server's keys exactly. Renaming rmjp, gdyq and the other fields does not affect parsing.
     */
    @SerializedName("popular-boutique")
    private StoreBookDataSecondBean rmjp;
    @SerializedName("ancient-romance")
    private StoreBookDataSecondBean gdyq;
    @SerializedName("modern-romance")
    private StoreBookDataSecondBean xdyq;
    @SerializedName("through-court")
    private StoreBookDataSecondBean cygt;
    @SerializedName("forensic-mystery")
    private StoreBookDataSecondBean xzxy;

    /**
     * If "popular-boutique" was absent, this creates and caches an empty section. Repeated calls
     * then return the same object, so any changes made to it persist.
     */
    public StoreBookDataSecondBean getRmjp() {
        if (rmjp == null)
            rmjp = new StoreBookDataSecondBean();
        return rmjp;
    }

    public void setRmjp(StoreBookDataSecondBean rmjp) {
        this.rmjp = rmjp;
    }

    public StoreBookDataSecondBean getGdyq() {
        if (gdyq == null)
            gdyq = new StoreBookDataSecondBean();
        return gdyq;
    }

    public void setGdyq(StoreBookDataSecondBean gdyq) {
        this.gdyq = gdyq;
    }

    public StoreBookDataSecondBean getXdyq() {
        if (xdyq == null)
            xdyq = new StoreBookDataSecondBean();
        return xdyq;
    }

    public void setXdyq(StoreBookDataSecondBean xdyq) {
        this.xdyq = xdyq;
    }

    public StoreBookDataSecondBean getCygt() {
        if (cygt == null)
            cygt = new StoreBookDataSecondBean();
        return cygt;
    }

    public void setCygt(StoreBookDataSecondBean cygt) {
        this.cygt = cygt;
    }

    public StoreBookDataSecondBean getXzxy() {
        if (xzxy == null)
            xzxy = new StoreBookDataSecondBean();
        return xzxy;
    }

    public void setXzxy(StoreBookDataSecondBean xzxy) {
        this.xzxy = xzxy;
    }
}
