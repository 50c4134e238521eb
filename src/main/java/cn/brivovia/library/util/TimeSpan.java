/*
 * Holds a start time and an end time in milliseconds, both zero until set.
 */
package cn.brivovia.library.util;

public final class TimeSpan {
    public long startMillis = 0;
    public long endMillis = 0;
}
