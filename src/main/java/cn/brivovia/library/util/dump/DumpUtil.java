/*
 * Builds a multi-line text snapshot of the Java and native heap in kilobytes, the active thread
 * count and the recorded page trace.
 */
package cn.brivovia.library.util.dump;

import android.os.Debug;

import cn.brivovia.library.util.trace.PageTraceManager;

/**
 * A text snapshot of the process for crash reports: memory, threads and the last pages shown.
 */
public final class DumpUtil {
    private DumpUtil() {
    }

    public static String getDumpInfo() {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder builder = new StringBuilder();
        // Used heap is total minus free; each figure is divided by 1024 with integer division, so
        // it is rounded down to whole kilobytes.
        builder.append("java heap: used ").append((runtime.totalMemory() - runtime.freeMemory()) / 1024)
                .append("K, total ").append(runtime.totalMemory() / 1024)
                .append("K, max ").append(runtime.maxMemory() / 1024).append("K\n");
        builder.append("native heap: allocated ").append(Debug.getNativeHeapAllocatedSize() / 1024)
                .append("K, size ").append(Debug.getNativeHeapSize() / 1024).append("K\n");
        builder.append("threads: ").append(Thread.activeCount()).append('\n');
        // getTrace() already ends every page line with a newline, so nothing is added after it.
        builder.append("pages:\n").append(PageTraceManager.getInstance().getTrace());
        return builder.toString();
    }
}
