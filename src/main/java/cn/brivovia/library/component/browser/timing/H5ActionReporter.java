package cn.brivovia.library.component.browser.timing;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * H5 Action reporter
 */
public final class H5ActionReporter {

    /**
     * All times are System.currentTimeMillis values, and 0 means that step was never marked.
     */
    public static final class PageTimings {
        public String pageType;
        public long switchToPageTm;
        public long onCreateViewTm;
        public long loadUrlTm;
        public long onPageStartTm;
        public long onPageFinishTm;
        public long onSetWebviewStateLoadingTm;
        public long onSetWebviewStateFinishTm;
        public long onStateMachineLoadingTm;
        public long onStateMachineFinishTm;
    }

    /**
     * only watches following
     */
    private static final String[] allowedPageTypes = {
            "guild_home"
    };

    /**
     * Holds the last switch time per page type. startPageTiming removes it, so one switch starts
     * at most one timing.
     */
    private static Map<String, Long> switchTimes = new ConcurrentHashMap<String, Long>();

    /**
     * Keyed by BrowserStateView hashCode. It holds at most one entry, because startPageTiming
     * clears it before each put.
     */
    private static SparseArray<PageTimings> pageTimings = new SparseArray<PageTimings>();


    /**
     * record switch time<br/>
     * you can only record page in allowed pageTypes
     *
     * @param pageType page type
     */
    public static void recordSwitch(String pageType) {
        // Calls for other page types are ignored, and a later call for the same type overwrites
        // the earlier time.
        if (isAllowedPageType(pageType)) {
            switchTimes.put(pageType, System.currentTimeMillis());
        }
    }

    /**
     * start to monitor certain page load timings
     *
     * @param pageType  pageType of page
     * @param stateView view whose hashCode keys the timings
     */
    public static void startPageTiming(String pageType, BrowserStateView stateView) {
        if (!isAllowedPageType(pageType) || stateView == null) {
            return;
        }
        // Timing starts only if recordSwitch stored a time for this type first. Without one,
        // nothing is tracked for this view.
        PageTimings pt = new PageTimings();
        pt.pageType = pageType;
        Object time = switchTimes.get(pageType);
        // A missing entry yields 0, which makes the check below return early.
        pt.switchToPageTm = (time instanceof Long) ? (Long) time : 0L;
        if (pt.switchToPageTm > 0) {
            // The switch time is used up so that a second view of the same type cannot reuse it.
            switchTimes.remove(pageType);
        } else {
            return;
        }

        // clear pending pages.
        pageTimings.clear();

        // Any unfinished timing for an earlier view was dropped just above, so only the newest
        // view can report.
        pt.onCreateViewTm = System.currentTimeMillis();
        // The mark methods must be given stateView.hashCode() to find this entry.
        pageTimings.put(stateView.hashCode(), pt);
    }

    /**
     * records the load url time
     *
     * @param key hashCode of the BrowserStateView
     */
    public static void markLoadUrl(int key) {
        if (isAllowedPage(key)) {
            PageTimings pt = pageTimings.get(key);
            if (pt != null) {
                pt.loadUrlTm = System.currentTimeMillis();
            }
        }
    }

    /**
     * records the page start time
     *
     * @param key hashCode of the BrowserStateView
     */
    public static void markPageStart(int key) {
        if (isAllowedPage(key)) {
            PageTimings pt = pageTimings.get(key);
            if (pt != null) {
                pt.onPageStartTm = System.currentTimeMillis();
            }
        }
    }

    /**
     * records the page finish time, reports once the state machine has finished too
     *
     * @param key hashCode of the BrowserStateView
     */
    public static void markPageFinish(int key) {
        if (isAllowedPage(key)) {
            PageTimings pt = pageTimings.get(key);
            if (pt != null) {
                pt.onPageFinishTm = System.currentTimeMillis();
                // Reports only when both page finish and state machine finish are set, so
                // whichever arrives second sends the report.
                if (pt.onStateMachineFinishTm > 0) {
                    reportTimings(key, pt);
                }
            }
        }
    }

    /**
     * records the time the webview state was set to loading
     *
     * @param key hashCode of the BrowserStateView
     */
    public static void markWebviewLoading(int key) {
        if (isAllowedPage(key)) {
            PageTimings pt = pageTimings.get(key);
            if (pt != null) {
                pt.onSetWebviewStateLoadingTm = System.currentTimeMillis();
            }
        }
    }

    /**
     * records the time the state machine reached loading
     *
     * @param key hashCode of the BrowserStateView
     */
    public static void markStateLoading(int key) {
        if (isAllowedPage(key)) {
            PageTimings pt = pageTimings.get(key);
            if (pt != null) {
                pt.onStateMachineLoadingTm = System.currentTimeMillis();
            }
        }
    }

    /**
     * records the time the webview state was set to finish
     *
     * @param key hashCode of the BrowserStateView
     */
    public static void markWebviewFinish(int key) {
        if (isAllowedPage(key)) {
            PageTimings pt = pageTimings.get(key);
            if (pt != null) {
                pt.onSetWebviewStateFinishTm = System.currentTimeMillis();
            }
        }
    }

    /**
     * records the state machine finish time, reports once the page has finished too
     *
     * @param key hashCode of the BrowserStateView
     */
    public static void markStateFinish(int key) {
        if (isAllowedPage(key)) {
            PageTimings pt = pageTimings.get(key);
            if (pt != null) {
                pt.onStateMachineFinishTm = System.currentTimeMillis();
                // This mirrors markPageFinish: the later of the two finish events reports.
                if (pt.onPageFinishTm > 0) {
                    reportTimings(key, pt);
                }
            }
        }
    }

    /**
     * Returns false for keys with no timing, so marks for unknown views do nothing.
     */
    private static boolean isAllowedPage(int key) {
        PageTimings pt = pageTimings.get(key);
        return isAllowedPageType(pt != null ? pt.pageType : null);
    }

    /**
     * Null or empty types are rejected before the list is scanned.
     */
    private static boolean isAllowedPageType(String pageType) {
        if (!TextUtils.isEmpty(pageType)) {
            for (String allowedPageType : allowedPageTypes) {
                if (allowedPageType.equals(pageType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Steps that were never marked are sent as "0".
     */
    private static void reportTimings(int key, PageTimings pt) {
        WaEventBody eventBody = WaEventBody.forAction("h5_content_action");
        eventBody.putSanitized("fromPageType", pt.pageType);
        eventBody.putSanitized("switchToPageTm", String.valueOf(pt.switchToPageTm));
        eventBody.putSanitized("onCreateViewTm", String.valueOf(pt.onCreateViewTm));
        eventBody.putSanitized("loadUrlTm", String.valueOf(pt.loadUrlTm));
        eventBody.putSanitized("onPageStartTm", String.valueOf(pt.onPageStartTm));
        eventBody.putSanitized("onPageFinishTm", String.valueOf(pt.onPageFinishTm));
        eventBody.putSanitized("onSetWebviewStateLoadingTm", String.valueOf(pt.onSetWebviewStateLoadingTm));
        eventBody.putSanitized("onSetWebviewStateFinishTm", String.valueOf(pt.onSetWebviewStateFinishTm));
        eventBody.putSanitized("onStateMachineLoadingTm", String.valueOf(pt.onStateMachineLoadingTm));
        eventBody.putSanitized("onStateMachineFinishTm", String.valueOf(pt.onStateMachineFinishTm));
        // The network state is read at report time, not when timing started.
        eventBody.putSanitized("currentNetworkState", NetworkUtil.getInstance(BrivoViaClientApplication
                .getInstance()).networkType);
        WaStats.statEvent("ctGuild", eventBody);

        StatLogger.log(">>> h5stat pageType:" + pt.pageType
                        + " , switchToPageTm:" + pt.switchToPageTm
                        + " , onCreateViewTm:" + pt.onCreateViewTm
                        + " , onPageStartTm:" + pt.onPageStartTm
                        + " , onPageFinishTm:" + pt.onPageFinishTm
                        + " , onSetWebviewStateLoadingTm:" + pt.onSetWebviewStateLoadingTm
                        + " , onSetWebviewStateFinishTm:" + pt.onSetWebviewStateFinishTm
                        + ", loadUrlTm:" + pt.loadUrlTm
                        + ", stateloading:" + pt.onStateMachineLoadingTm
                        + ", stateFinish:" + pt.onStateMachineFinishTm
                        + " , currentNetworkState:" + NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType
        );
        // Removing the entry makes the report one-shot, so later marks for this key find nothing.
        pageTimings.remove(key);
    }

}
