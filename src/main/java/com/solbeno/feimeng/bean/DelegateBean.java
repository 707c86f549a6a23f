package com.solbeno.feimeng.bean;

import java.io.Serializable;

/**
 * An agreement or help text; content is HTML.
 */
public class DelegateBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
