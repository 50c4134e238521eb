// Stand-in for UC's com.uc.webview.export.extension.UCSettings: global switches of the UC core.
// The system core has no ad block, proxy or dispatcher, so the switches are only kept.
package com.uc.webview.export.extension;

public class UCSettings {
    static boolean enableAdblock;
    static boolean globalEnableUCProxy;
    static boolean enableDispatcher;

    public static void setEnableAdblock(boolean enable) {
        enableAdblock = enable;
    }

    public static void setGlobalEnableUCProxy(boolean enable) {
        globalEnableUCProxy = enable;
    }

    public static void setEnableDispatcher(boolean enable) {
        enableDispatcher = enable;
    }

    boolean enableFastScroller;

    public void setEnableFastScroller(boolean enable) {
        enableFastScroller = enable;
    }
}
