// Stand-in for UC's com.uc.webview.export.utility.SetupTask: the setup of the web core. The
// system web view needs no loading, so start() tells the "setup", "load", "init" and "switch"
// callbacks in turn (or "exception" when one of them fails).
package com.uc.webview.export.utility;

import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Map;

public class SetupTask {
    private final Map<String, Object> options = new HashMap<String, Object>();
    private final Map<String, ValueCallback> events = new HashMap<String, ValueCallback>();
    private Exception exception;

    public SetupTask setup(String key, Object value) {
        options.put(key, value);
        return this;
    }

    public SetupTask onEvent(String event, ValueCallback callback) {
        events.put(event, callback);
        return this;
    }

    public Exception getException() {
        return exception;
    }

    public void start() {
        try {
            fire("setup");
            fire("load");
            fire("init");
            fire("switch");
        } catch (Exception e) {
            exception = e;
            fire("exception");
        }
    }

    private void fire(String event) {
        ValueCallback callback = events.get(event);
        if (callback != null) {
            callback.onReceiveValue(this);
        }
    }
}
