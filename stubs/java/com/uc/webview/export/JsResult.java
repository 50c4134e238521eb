// Stand-in for UC's com.uc.webview.export.JsResult: hands on to android.webkit.JsResult.
package com.uc.webview.export;

public class JsResult {
    final android.webkit.JsResult result;

    JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public final void confirm() {
        result.confirm();
    }

    public final void cancel() {
        result.cancel();
    }
}
