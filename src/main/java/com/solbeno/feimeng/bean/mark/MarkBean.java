/*
 * Read-only bookmark record with getters only.
 */
package com.solbeno.feimeng.bean.mark;

import java.io.Serializable;

/**
 * One bookmark; add_time is in epoch seconds.
 */
public class MarkBean implements Serializable {

    /**
     * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date from it.
     */
    private long add_time;
    private String c_name;
    private String c_content;
    private String cid;

    public long getAdd_time() {
        return add_time;
    }

    public String getC_name() {
        return c_name;
    }

    public String getC_content() {
        return c_content;
    }

    public String getCid() {
        return cid;
    }
}
