package cn.brivovia.account.core.util;

import android.text.TextUtils;

/**
 * Text checks of the account component.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Has text that is not the word "null". */
    public static boolean isValid(String s) {
        return !isBlank(s) && !"null".equalsIgnoreCase(s.trim());
    }

    /** Both null or equal. */
    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** The SMS code field holds no code. */
    public static boolean isSmsCodeEmpty(String code) {
        return isBlank(code);
    }

    /** The captcha field holds no text. */
    public static boolean isCaptchaEmpty(String captcha) {
        return isBlank(captcha);
    }

    /** The number in the text, 0 when it holds none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The number in the text, 0 when it holds none. */
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
