package cn.brivovia.library.util;

/**
 * Whether the web view's start-up is still pending. While it is, the start-up waits for the web
 * pages' favorite-info event before it starts IPC; the web core's loader marks the state.
 */
public final class WebViewInitState {
    private static volatile boolean pending;

    private WebViewInitState() {
    }

    public static boolean isPending() {
        return pending;
    }

    public static void setPending(boolean value) {
        pending = value;
    }

    public static void reset() {
        pending = false;
    }
}
