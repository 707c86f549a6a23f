package com.solbeno.feimeng.utils;

import java.util.regex.Pattern;

public class PhoneUtils {

    /**
     * The same mainland mobile pattern as login and register: 11 digits with a known prefix.
     */
    private static final Pattern PHONE = Pattern.compile("^1(?:3\\d|4[4-9]|5[0-35-9]|6[67]|7[013-8]|8\\d|9\\d)\\d{8}$");

    public static boolean isValidPhone(String phone) {
        return PHONE.matcher(phone).matches();
    }
}
