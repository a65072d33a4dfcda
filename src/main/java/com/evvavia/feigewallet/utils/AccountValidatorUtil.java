/*
 * Validates account input. The pattern is anchored, so it must match the whole string:
 * "+8613800000000" or a trailing space fails, and null gives false.
 */
package com.evvavia.feigewallet.utils;

import java.util.regex.Pattern;

public class AccountValidatorUtil {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * A mobile number: 11 digits, the first of them 1.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
