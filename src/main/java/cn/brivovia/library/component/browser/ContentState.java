/*
 * Handles the load state machine's content state, entered once a page has loaded. On entry it
 * shows the web view's core view, records and sends the finish timing through H5TimeTracker, tells
 * the callback handler, and marks the finish with H5ActionReporter. Here message 15 moves to the
 * error state with a failure report, 17 restarts the load, and 20 or 21 start loading again; the
 * last three all lead to the loading state.
 */
package cn.brivovia.library.component.browser;

import android.os.Message;
import android.view.View;

import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.component.browser.timing.H5ActionReporter;
import cn.brivovia.library.component.browser.timing.H5TimeTracker;
import cn.brivovia.library.component.browser.timing.U3Stats;
import cn.brivovia.library.statemachine.StateBase;

final class ContentState extends StateBase {
    final WebViewEx.LoadStateMachine host;

    ContentState(WebViewEx.LoadStateMachine machine) {
        host = machine;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Defaults to handled; only the default branch reports the message as not handled by this
        // state.
        boolean handled = true;
        switch (message.what) {
            case 15:
                // The failure report is made after the transition call, using the pending URL,
                // first URL and hybrid flag held by the web view.
                host.transitionTo(host.errorState);
                U3Stats.reportLoadFailure("", host.webView.pendingUrl, host.webView.firstUrl, host.webView.inHybridPage);
                break;
            case 17:
                // 17 is the code RetryClickListener sends; the view restarts its load before the
                // machine moves to loading.
                host.webView.restartLoading();
                host.transitionTo(host.loadingState);
                break;
            case 20:
            case 21:
                host.transitionTo(host.loadingState);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public final String getName() {
        return "content state";
    }

    @Override
    public final void onEnter() {
        String key = ImFeatureFlags.u3CoreT1Key;
        ImFeatureFlags.isTestEnabled();
        if (host.webView.getCoreView() != null) {
            // LoadingState hides the core view while a page loads; it is shown again here.
            host.webView.getCoreView().setVisibility(View.VISIBLE);
        }
        H5TimeTracker tracker = H5TimeTracker.getInstance();
        String url = host.webView.firstUrl;
        long now = System.currentTimeMillis();
        // The finish time is stored on the shared tracker instance before the log is built and
        // sent.
        tracker.stateFinishTime = now;
        tracker.sendOrRetry(tracker.buildLog(), true);
        if (host.webView.callbackHandler != null) {
            host.webView.callbackHandler.onContent();
        }
        // Keyed by the web view's hashCode, the same key LoadingState passes to markStateLoading.
        H5ActionReporter.markStateFinish(((Object) host.webView).hashCode());
    }
}
