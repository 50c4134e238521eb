/*
 * Implements the error state of the web view's load state machine. On entry it wires the retry
 * control of the NGStateView found in the parent layout to a RetryClickListener, then reports the
 * pending URL through the callback handler's onError. A retry click sends message 17, which this
 * state handles by restarting the load and moving to loading; 20 and 21 move to loading without a
 * restart.
 */
package cn.brivovia.library.component.browser;

import android.os.Message;
import android.view.View;

import cn.brivovia.library.statemachine.StateBase;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.lt.R;

final class ErrorState extends StateBase {
    final WebViewEx.LoadStateMachine host;

    ErrorState(WebViewEx.LoadStateMachine machine) {
        host = machine;
    }

    @Override
    public final boolean handleMessage(Message message) {
        boolean handled = true;
        switch (message.what) {
            case 17:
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
        return "error state";
    }

    @Override
    public final void onEnter() {
        try {
            // The cast and lookup sit in a try block with an empty catch, so a parent that is not
            // a View, or a failing lookup, leaves the retry control unset but still lets onError
            // run below.
            View parent = (View) host.webView.getParent();
            if (parent != null) {
                View container = parent.findViewById(R.id.special_container);
                // The instanceof check on its own also rules out a null container.
                if (container != null && container instanceof NGStateView) {
                    ((NGStateView) container).setErrorClickListener(new RetryClickListener(this));
                }
            }
        } catch (Exception e) {
        }
        if (host.webView.callbackHandler != null) {
            host.webView.callbackHandler.onError(host.webView.pendingUrl);
        }
    }
}
