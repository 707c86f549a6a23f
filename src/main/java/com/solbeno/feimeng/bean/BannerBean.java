package com.solbeno.feimeng.bean;

import java.io.Serializable;

/**
 * One home banner: image, link (http(s) URL or a book id; empty means show banner_content, which is
 * HTML).
 */
public class BannerBean implements Serializable {

    private String banner_img;
    private String link;
    private String banner_content;

    public String getBanner_img() {
        return banner_img;
    }

    public String getLink() {
        return link;
    }

    public String getBanner_content() {
        return banner_content;
    }
}
