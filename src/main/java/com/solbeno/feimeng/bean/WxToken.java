/*
 * Read-only holder of the OAuth token reply; both fields have getters only and no setters.
 */
package com.solbeno.feimeng.bean;

import java.io.Serializable;

/**
 * WeChat OAuth access token reply.
 */
public class WxToken implements Serializable {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
