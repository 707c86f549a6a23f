package com.solbeno.feimeng.event;

/**
 * Result of a WeChat payment: type "0" paid, "1" failed, "2" cancelled.
 */
public class WxPayEvent {

    private final String type;

    public WxPayEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
