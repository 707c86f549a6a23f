/*
 * Serializable pair of flags, checked and in-edit, both false on construction and changed only
 * through their setters.
 */
package com.solbeno.feimeng.bean;

import java.io.Serializable;

public class BookCacheBean implements Serializable {

    private boolean checked;
    private boolean inEdit;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }
}
