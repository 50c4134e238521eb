package cn.brivovia.library.util.trace;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the names of the last pages that were shown, with their times, for crash reports.
 */
public final class PageTraceManager {
    private static final int MAX_PAGES = 20;
    private static final PageTraceManager INSTANCE = new PageTraceManager();

    private final ArrayDeque<String> pages = new ArrayDeque<String>();

    private PageTraceManager() {
    }

    public static PageTraceManager getInstance() {
        return INSTANCE;
    }

    /** Records a page; the oldest one goes once there are more than 20. */
    public synchronized void recordPage(String pageName) {
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        pages.addLast(time + " " + pageName);
        while (pages.size() > MAX_PAGES) {
            pages.removeFirst();
        }
    }

    /** The recorded pages, oldest first, one a line. */
    public synchronized String getTrace() {
        StringBuilder builder = new StringBuilder();
        for (String page : pages) {
            builder.append(page).append('\n');
        }
        return builder.toString();
    }
}
