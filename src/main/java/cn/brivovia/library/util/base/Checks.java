/*
 * Argument checks that throw NullPointerException, with or without a message, for a null value and
 * otherwise return the value so it can be assigned inline.
 */
package cn.brivovia.library.util.base;

/**
 * 参数检查
 */
public final class Checks {
    private Checks() {
    }

    /** 为null时抛出NullPointerException，否则原样返回 */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** 为null时以message抛出NullPointerException，否则原样返回 */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
