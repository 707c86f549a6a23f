/*
 * Holds the alipay string and the out_trade_no for one order, with plain accessors, and is
 * Serializable so it can be passed by Java serialization.
 */
package com.solbeno.feimeng.bean.pay;

import java.io.Serializable;

public class AliOrderBean implements Serializable{

    private String alipay;
    private String out_trade_no;


    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}
