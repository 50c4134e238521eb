// Stand-in for UC's com.uc.webview.export.extension.UCCore: sets the web core up. Here the core is
// the system web view, which is always there, so setup runs its events at once.
package com.uc.webview.export.extension;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.uc.webview.export.utility.SetupTask;

import java.util.Map;
import java.util.concurrent.Callable;

public class UCCore {
    static boolean printLog;
    static Context appContext;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static SetupTask setup(String key, Object value) {
        if (value instanceof Context) {
            appContext = ((Context) value).getApplicationContext();
        }
        return new SetupTask().setup(key, value);
    }

    /**
     * The video player of this core is the system media player, which is always present: the
     * "exists" callback is told after the callable has run.
     */
    public static void updateUCPlayer(Context context, String key, Callable<?> callable,
                                      Map<String, ValueCallback> callbacks) {
        try {
            if (callable != null) {
                callable.call();
            }
            ValueCallback exists = callbacks != null ? callbacks.get("exists") : null;
            if (exists != null) {
                exists.onReceiveValue(key);
            }
        } catch (Exception e) {
            ValueCallback exception = callbacks != null ? callbacks.get("exception") : null;
            if (exception != null) {
                exception.onReceiveValue(e);
            }
        }
    }

    public static void clearHttpCache() {
        if (printLog) {
            Log.d("UCCore", "clearHttpCache");
        }
        if (appContext != null) {
            new WebView(appContext).clearCache(false);
        }
    }
}
