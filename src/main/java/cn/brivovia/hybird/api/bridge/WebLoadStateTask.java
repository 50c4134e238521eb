/*
 * Applies a page load-state message to the web view. Depending on the status, it dispatches load
 * events, records timing, or reports an error.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.framework.adapter.LoadStateMessage;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.component.browser.timing.H5ActionReporter;
import cn.brivovia.library.component.browser.timing.U3Stats;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.task.PriorityTask;

import com.uc.webview.export.WebView;
import com.wa.base.wa.WaEntry;

final class WebLoadStateTask extends PriorityTask {
    final LoadStateMessage state;
    final WebView webView;

    WebLoadStateTask(String type, int priority, LoadStateMessage state, WebView webView) {
        super(type, priority);
        this.state = state;
        this.webView = webView;
    }

    @Override
    public final void run() {
        // Status strings are compared constant-first, so a null status matches nothing. Unknown
        // statuses are likewise ignored.
        if ("loading".equals(this.state.status)) {
            ((WebViewEx) this.webView).dispatchLoadEvent(19);
            // Loading and finish marks are keyed by the view's hashCode, which pairs them for the
            // same view object.
            H5ActionReporter.markWebviewLoading(this.webView.hashCode());
        } else if ("loaded".equals(this.state.status)) {
            ((WebViewEx) this.webView).dispatchLoadEvent(14);
            // The elapsed time of the "u3_t1_l" timer is reported as the dur field.
            long timeCost = WaEntry.timeEnd("ctu3", "u3_t1_l");
            WaEventBody ev = WaEventBody.forAction("u3_t1_l");
            ev.putSanitized("dur", String.valueOf(timeCost));
            U3Stats.reportWithExtras(ev);
            H5ActionReporter.markWebviewFinish(this.webView.hashCode());
        } else if ("error".equals(this.state.status)) {
            WebViewEx exView = (WebViewEx) this.webView;
            StringBuilder errorBuilder = new StringBuilder();
            String errorCode = this.state.code;
            String errorMsg = this.state.message;
            // The error text joins code and message, so code "404" and message "Not Found" give
            // "404:Not Found". It is reported with the view's current URL.
            errorBuilder.append(errorCode).append(":").append(errorMsg);
            String url = exView.getUrl();
            exView.notifyError(errorBuilder.toString(), url);
        }
    }
}
