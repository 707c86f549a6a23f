package com.solbeno.feimeng.bean;

import java.io.Serializable;

/**
 * One app version entry; version_type "a" is the Android one.
 */
public class UpdateBean implements Serializable {

    private String version_type;
    private int version_id;
    private String version_path;

    public String getVersion_type() {
        return version_type;
    }

    public int getVersion_id() {
        return version_id;
    }

    public String getVersion_path() {
        return version_path;
    }
}
