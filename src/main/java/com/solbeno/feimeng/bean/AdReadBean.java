/*
 * Holds one reading-log record as plain strings. fastjson builds the JSON keys from the getters,
 * so the snake_case accessor names are what the server receives.
 */
package com.solbeno.feimeng.bean;

import java.io.Serializable;

/**
 * One reading-log record, sent as JSON by fastjson (hence getters and setters).
 */
public class AdReadBean implements Serializable {

    /**
     * Every field starts null, and by default fastjson leaves null fields out of the JSON, so an
     * unset field is missing from the output rather than sent empty.
     */
    private String city;
    private String bid;
    private String uid;
    private String cid;
    private String app_versions;
    private String download_channels;
    private String device_id;
    private String ip;
    private String look_time;
    private String os;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * fastjson turns getApp_versions into the key app_versions by lowercasing the first letter
     * after get, so renaming this getter renames the key.
     */
    public String getApp_versions() {
        return app_versions;
    }

    public void setApp_versions(String app_versions) {
        this.app_versions = app_versions;
    }

    public String getDownload_channels() {
        return download_channels;
    }

    public void setDownload_channels(String download_channels) {
        this.download_channels = download_channels;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * look_time is a plain string, and this class sets no format for it.
     */
    public String getLook_time() {
        return look_time;
    }

    public void setLook_time(String look_time) {
        this.look_time = look_time;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
