package com.solbeno.feimeng.bean.store;

import com.solbeno.feimeng.bean.BannerBean;

import java.util.List;

/**
 * Banner list and sections of the male bookstore home, zipped on the client (like
 * StoreCombineBean).
 */
public class MaleCombineBean {

    private List<BannerBean> bannerList;
    private MaleBookDataFirstBean recommendData;

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public MaleBookDataFirstBean getRecommendData() {
        return recommendData;
    }

    public void setRecommendData(MaleBookDataFirstBean recommendData) {
        this.recommendData = recommendData;
    }
}
