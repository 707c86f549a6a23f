package com.solbeno.feimeng.bean;

import java.io.Serializable;

/**
 * One VIP plan; no orders the plans and is sent as the order type.
 */
public class VipCardBean implements Serializable {

    private int no;
    private String pay_name;
    private String pay_price;

    public int getNo() {
        return no;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getPay_price() {
        return pay_price;
    }
}
