/*
 * Phone numbers need only 11 characters starting with 1; passwords need six or more characters,
 * not all blank.
 */
package com.didi.live.util;

public class ValidationUtils {
    public static boolean isPhoneNumber(String value){
        return value.length() == 11 && value.startsWith("1");
    }

    public static boolean isValidPassword(String password) {
        return !StringUtils.isBlank(password) && password.length() >= 6;
    }
}
