package com.solbeno.feimeng.event;

/**
 * Result of a WeChat login authorisation: on success, code is the code to trade for a token.
 */
public class WxEvent {

    private final boolean success;
    private final String code;

    public WxEvent(boolean success, String code) {
        this.success = success;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }
}
