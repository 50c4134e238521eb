// Stand-in for UC's com.uc.webview.export.JsPromptResult: hands on to android.webkit.JsPromptResult.
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
    }

    public final void confirm(String value) {
        ((android.webkit.JsPromptResult) result).confirm(value);
    }
}
