package com.solbeno.feimeng.bean.store;

import com.solbeno.feimeng.bean.BannerBean;

import java.util.List;

/**
 * Banner list and sections of the publish bookstore home, zipped on the client (like
 * StoreCombineBean).
 */
public class PublishCombineBean {

    private List<BannerBean> bannerList;
    private PublishBookDataFirstBean recommendData;

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public PublishBookDataFirstBean getRecommendData() {
        return recommendData;
    }

    public void setRecommendData(PublishBookDataFirstBean recommendData) {
        this.recommendData = recommendData;
    }
}
