package cn.brivovia.library.util.monitor;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.trace.PageTraceManager;

/**
 * Watches page creation: logs it and adds the page to the page trace of crash reports.
 */
public final class PageMonitor {
    private static final PageMonitor INSTANCE = new PageMonitor();

    private PageMonitor() {
    }

    public static PageMonitor getInstance() {
        return INSTANCE;
    }

    public void onPageCreated(String pageName) {
        StatLogger.log("PageMonitor# created " + pageName);
        PageTraceManager.getInstance().recordPage(pageName);
    }
}
