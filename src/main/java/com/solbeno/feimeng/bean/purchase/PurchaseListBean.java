/*
 * Paged list reply: the two counters give the position in the paging, and getData always yields a
 * list the caller can iterate.
 */
package com.solbeno.feimeng.bean.purchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's payment records.
 */
public class PurchaseListBean implements Serializable {

    /**
     * Paging counters are kept as received; nothing here checks that current_page stays within
     * last_page.
     */
    private long current_page;
    private long last_page;
    private List<PurchaseBean> data;

    public long getCurrent_page() {
        return current_page;
    }

    public long getLast_page() {
        return last_page;
    }

    /**
     * Never null: a missing list becomes an empty one stored here.
     */
    public List<PurchaseBean> getData() {
        // The created list is kept in the field, so later calls return the same list, and items
        // added through it stay.
        if (null == data) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * One payment record.
     */
    public static class PurchaseBean implements Serializable {

        /**
         * Every value, price and time included, is a string as received; parse it before doing
         * arithmetic or sorting.
         */
        private String out_trade_no;
        private String pay_name;
        private String pay_price;
        private String pay_type;
        private String status;
        private String create_time;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPay_name() {
            return pay_name;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
