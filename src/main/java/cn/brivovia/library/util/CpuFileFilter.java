/*
 * Accepts only entries whose whole name is "cpu" plus one digit, cpu0 through cpu9; cpu10 is
 * rejected.
 */
package cn.brivovia.library.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class CpuFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return Pattern.matches("cpu[0-9]", name);
    }
}
