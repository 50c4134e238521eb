/*
 * Runs the loading state of the web view's load state machine. On entry it reports free memory,
 * stamps WebViewEx.loadStartTime and notifies the callback handler. It then schedules a 30 second
 * timeout message and hides the core view until ContentState shows it again. Messages 12, 13 and
 * 14 can move the machine to the loaded state, while 15 and the timeout message 18 report a
 * failure and move it to the error state.
 */
package cn.brivovia.library.component.browser;

import android.os.Message;
import android.view.View;

import cn.brivovia.library.component.browser.timing.H5ActionReporter;
import cn.brivovia.library.component.browser.timing.U3Stats;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.statemachine.StateBase;
import cn.brivovia.library.statemachine.StateMachineBase;

final class LoadingState extends StateBase {
    final WebViewEx.LoadStateMachine host;

    LoadingState(WebViewEx.LoadStateMachine machine) {
        host = machine;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // redirect decides whether a handled 12, 13 or 14 moves on to the loaded state; for any
        // other code it stays false and is returned, marking the message as not handled.
        boolean redirect = false;
        switch (message.what) {
            case 12:
                // 12 moves on only when isCoreTypeSupported is false, and 13 only when the page is
                // not a hybrid page; when the condition fails the message is still consumed and
                // the state stays loading.
                redirect = !WebViewEx.isCoreTypeSupported();
                break;
            case 13:
                redirect = !host.webView.inHybridPage;
                break;
            case 14:
                redirect = true;
                break;
            case 15:
            case 18:
                if (message.what == 18) {
                    U3Stats.reportLoadFailure("", host.webView.pendingUrl, host.webView.firstUrl, host.webView.inHybridPage);
                } else {
                    U3Stats.reportLoadFailure("", host.webView.pendingUrl, host.webView.firstUrl, host.webView.inHybridPage);
                }
                // Both branches make the same report; reset is called before the move to the error
                // state, as it is before the move to loaded below.
                host.reset();
                host.transitionTo(host.errorState);
                return true;
            default:
                return redirect;
        }
        if (redirect) {
            host.reset();
            host.transitionTo(host.loadedState);
        }
        return true;
    }

    @Override
    public final String getName() {
        return "loading state";
    }

    @Override
    public final void onEnter() {
        boolean hybridPage = host.webView.inHybridPage;
        // Reporting sits in a try block with an empty catch, so a stats failure cannot stop the
        // rest of onEnter.
        try {
            WaEventBody event = WaEventBody.forAction("");
            // Free heap is reported in kilobytes, so 8388608 free bytes become the string 8192.
            event.putSanitized("free_m", String.valueOf(Runtime.getRuntime().freeMemory() / 1024L));
            event.putSanitized("", hybridPage ? "1" : "0");
            cn.brivovia.library.component.browser.timing.U3Stats.reportWithExtras(event);
        } catch (Exception e) {
        }
        // loadStartTime is a static field, so it holds the start of the most recent load among all
        // WebViewEx instances.
        WebViewEx.loadStartTime = System.currentTimeMillis();
        if (host.webView.callbackHandler != null) {
            host.webView.callbackHandler.onLoading();
        }
        // reset is called before the new timeout message is scheduled.
        host.reset();
        // message 18 fails the load if it has not finished within 30 seconds
        StateMachineBase machine = host;
        // Without a handler no timeout is scheduled, and the load stays in this state until
        // another message arrives.
        if (machine.handler != null) {
            machine.handler.sendMessageDelayed(machine.obtainMessage(18), 30000L);
        }
        if (host.webView.getCoreView() != null) {
            host.webView.getCoreView().setVisibility(View.INVISIBLE);
        }
        H5ActionReporter.markStateLoading(((Object) host.webView).hashCode());
    }
}
