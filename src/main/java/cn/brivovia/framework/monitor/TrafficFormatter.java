package cn.brivovia.framework.monitor;

import java.util.Locale;

/**
 * Byte counts as short text: "512B", "1.5K", "2.3M", "1.1G".
 */
public final class TrafficFormatter {
    public static CharSequence format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double v = bytes / 1024.0;
        String[] units = {"K", "M", "G"};
        int i = 0;
        while (v >= 1024 && i < units.length - 1) {
            v /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", v, units[i]);
    }
}
