/*
 * Read-only order reply: the trade number identifies the order, and the nested pay data holds the
 * values the WeChat pay request is built from.
 */
package com.solbeno.feimeng.bean.pay;

import java.io.Serializable;

/**
 * A WeChat order: its trade number and the fields the WeChat SDK needs to pay it.
 */
public class WxOrderBean implements Serializable {

    private String out_trade_no;
    private PayDataBean pay_data;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public PayDataBean getPay_data() {
        return pay_data;
    }

    /**
     * Static nested, so an instance can be created without an outer WxOrderBean.
     */
    public static class PayDataBean implements Serializable {

        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        @Override
        public String toString() {
            // Prints each field between quotes, the sign included; a null field shows as 'null'.
            return "PayDataBean{" +
                    "partnerid='" + partnerid + '\'' +
                    ", prepayid='" + prepayid + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }
}
