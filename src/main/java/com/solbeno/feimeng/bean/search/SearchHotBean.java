/*
 * Read-only holder of one search word; name is its only field.
 */
package com.solbeno.feimeng.bean.search;

import java.io.Serializable;

/**
 * One hot search word.
 */
public class SearchHotBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
