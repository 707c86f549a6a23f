/*
 * Groups five StoreBookDataSecondBean sections from one JSON object, each bound to its key by
 * @SerializedName. Each getter checks for null and, if needed, creates and stores a new
 * StoreBookDataSecondBean with the no-argument constructor. Callers therefore always get an object
 * even when the response omitted a section. Setters assign without checks, so passing null just
 * makes the next get create a new empty section.
 */
package com.solbeno.feimeng.bean.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 男频小说数据
 */
public class MaleBookDataFirstBean implements Serializable {

    /**
     * Key matching is case-sensitive, so "XianXia" binds only to that exact spelling. For lingyi
     * the annotation repeats the field name, which keeps the JSON key fixed even if the field is
     * renamed.
     */
    @SerializedName("hot")
    private StoreBookDataSecondBean rmtj;
    @SerializedName("fantasy")
    private StoreBookDataSecondBean xuanhuan;
    @SerializedName("XianXia")
    private StoreBookDataSecondBean xianxia;
    @SerializedName("metropolis")
    private StoreBookDataSecondBean dushi;
    @SerializedName("lingyi")
    private StoreBookDataSecondBean lingyi;

    /**
     * A missing "hot" section becomes a new empty StoreBookDataSecondBean. It is stored in rmtj,
     * so later calls return that same instance.
     */
    public StoreBookDataSecondBean getRmtj() {
        if (rmtj == null) {
            rmtj = new StoreBookDataSecondBean();
        }
        return rmtj;
    }

    public void setRmtj(StoreBookDataSecondBean rmtj) {
        this.rmtj = rmtj;
    }

    public StoreBookDataSecondBean getXuanhuan() {
        if (xuanhuan == null) {
            xuanhuan = new StoreBookDataSecondBean();
        }
        return xuanhuan;
    }

    public void setXuanhuan(StoreBookDataSecondBean xuanhuan) {
        this.xuanhuan = xuanhuan;
    }

    public StoreBookDataSecondBean getXianxia() {
        if (xianxia == null) {
            xianxia = new StoreBookDataSecondBean();
        }
        return xianxia;
    }

    public void setXianxia(StoreBookDataSecondBean xianxia) {
        this.xianxia = xianxia;
    }

    public StoreBookDataSecondBean getDushi() {
        if (dushi == null) {
            dushi = new StoreBookDataSecondBean();
        }
        return dushi;
    }

    public void setDushi(StoreBookDataSecondBean dushi) {
        this.dushi = dushi;
    }

    public StoreBookDataSecondBean getLingyi() {
        if (lingyi == null) {
            lingyi = new StoreBookDataSecondBean();
        }
        return lingyi;
    }

    public void setLingyi(StoreBookDataSecondBean lingyi) {
        this.lingyi = lingyi;
    }
}
