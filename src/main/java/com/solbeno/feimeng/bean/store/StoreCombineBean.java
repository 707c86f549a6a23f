/*
 * Bundles what the bookstore page needs: a banner list, a RecentReadBean and the
 * StoreBookDataFirstBean with the recommendation sections. Unlike the section beans, these getters
 * add no defaults, so each can return null until its setter is called. The class is also not
 * Serializable.
 */
package com.solbeno.feimeng.bean.store;

import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.RecentReadBean;

import java.util.List;

/**
 * 书城页面数据组合体
 */
public class StoreCombineBean {
    private List<BannerBean> bannerList;
    private RecentReadBean recentReadBean;
    private StoreBookDataFirstBean recommendData;

    public StoreBookDataFirstBean getRecommendData() {
        return recommendData;
    }

    public void setRecommendData(StoreBookDataFirstBean recommendData) {
        this.recommendData = recommendData;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public RecentReadBean getRecentReadBean() {
        return recentReadBean;
    }

    public void setRecentReadBean(RecentReadBean recentReadBean) {
        this.recentReadBean = recentReadBean;
    }
}
