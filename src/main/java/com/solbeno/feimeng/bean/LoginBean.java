/*
 * Holds the logged-in user's fields as strings. The setters let fastjson rebuild the object from
 * the stored JSON, and the getters give the keys it writes.
 */
package com.solbeno.feimeng.bean;

import java.io.Serializable;

/**
 * The logged-in user. Stored locally with fastjson, so every field has a getter and a setter. vip
 * "1" means VIP; reading_type "1"/"2" means a reading preference was chosen.
 */
public class LoginBean implements Serializable {

    /**
     * Every field starts null until it is set or parsed, so readers must expect null for any field
     * that a reply or stored copy lacks.
     */
    private String uid;
    private String user_phone;
    private String vip;
    private String vip_expire_time;
    private String nickname;
    private String headimgurl;
    private String reading_type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Kept as the string the server sent; nothing here parses it as a date or checks it against
     * vip.
     */
    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public void setVip_expire_time(String vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getReading_type() {
        return reading_type;
    }

    public void setReading_type(String reading_type) {
        this.reading_type = reading_type;
    }
}
