package com.solbeno.feimeng.bean.store;

import com.solbeno.feimeng.bean.BannerBean;

import java.util.List;

/**
 * Banner list and sections of the female bookstore home, zipped on the client (like
 * StoreCombineBean).
 */
public class FemaleCombineBean {

    private List<BannerBean> bannerList;
    private FemaleBookDataFirstBean recommendData;

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public FemaleBookDataFirstBean getRecommendData() {
        return recommendData;
    }

    public void setRecommendData(FemaleBookDataFirstBean recommendData) {
        this.recommendData = recommendData;
    }
}
