package com.solbeno.feimeng.bean;

import java.io.Serializable;

/**
 * WeChat user info; sent whole as JSON by fastjson (hence the getters). sex: 1 male, 2 female, 0
 * unknown.
 */
public class WxUserInfo implements Serializable {

    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
