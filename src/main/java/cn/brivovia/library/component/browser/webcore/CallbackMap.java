/*
 * Maps the player update's event names to the three callbacks that report to the owning
 * ApolloUpdater: "exception" reports failure, while "success" and "exists" report success.
 */
package cn.brivovia.library.component.browser.webcore;

import android.webkit.ValueCallback;

import java.util.HashMap;

final class CallbackMap extends HashMap<String, ValueCallback> {
    final ApolloUpdater owner;

    CallbackMap(ApolloUpdater u) {
        owner = u;
        put("exception", new ExceptionCallback(this));
        put("success", new SuccessCallback(this));
        put("exists", new ExistsCallback(this));
    }
}
