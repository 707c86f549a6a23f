package com.solbeno.feimeng.bean;

import java.io.Serializable;

/**
 * The SMS code the server sent, compared with what the user types.
 */
public class ValidCode implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }
}
