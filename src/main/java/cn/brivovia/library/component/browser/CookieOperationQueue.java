/*
 * Applies cookie operations through the UC CookieManager. When the UC core has finished loading
 * they run at once; before that they are queued until a CookieFlushListener submits them. All
 * state is static, so one queue and one listener serve the whole process.
 */
package cn.brivovia.library.component.browser;

import android.webkit.CookieSyncManager;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.model.ValuePair;
import cn.brivovia.library.component.browser.webcore.UCCoreLoader;

import com.uc.webview.export.CookieManager;

import java.util.ArrayList;
import java.util.List;

public class CookieOperationQueue {
    /**
     * Set once the first listener is registered and never cleared, so later enqueues made before
     * the load share that one listener.
     */
    private static boolean flushed = false;
    public static List<BridgeMessage> pendingOperations = new ArrayList<>();

    public static void enqueue(BridgeMessage op) {
        // After the core has loaded, the operation runs synchronously on the caller's thread.
        if (UCCoreLoader.getInstance().finished) {
            executeCookieOperation(op);
        } else {
            addPending(op);
            if (!flushed) {
                // The lock makes sure only one caller sets flushed and goes on to register the
                // listener.
                synchronized (CookieOperationQueue.class) {
                    if (flushed) {
                        return;
                    }

                    flushed = true;
                }

                UCCoreLoader.getInstance().addLoadListener(new CookieFlushListener());
            }
        }

    }

    private static synchronized void addPending(BridgeMessage op) {
        pendingOperations.add(op);
    }

    /**
     * Only SET_COOKIE does any work, and it falls into default, so the result is null for every
     * command.
     */
    static Object executeCookieOperation(BridgeMessage msg) {
        switch (msg.command) {
            case SET_COOKIE:
                if (!WebViewEx.isCoreTypeSupported()) {
                    // The platform CookieSyncManager is created from the application context when
                    // isCoreTypeSupported is false.
                    CookieSyncManager.createInstance(BrivoViaClientApplication.getInstance());
                }

                ValuePair pair = (ValuePair) msg.payload;
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // The payload's first value is passed as the URL and its second value as the
                // cookie string.
                cookieManager.setCookie(pair.first, pair.second);
            default:
                return null;
        }
    }
}
