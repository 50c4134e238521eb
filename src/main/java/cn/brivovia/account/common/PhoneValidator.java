/*
 * Checks the number after trimming: " 13800138000 " passes, while ten digits, a leading 2 or null
 * fail.
 */
package cn.brivovia.account.common;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: 11 digits starting with 1.
 */
public final class PhoneValidator {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private PhoneValidator() {
    }

    public static boolean isValid(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
