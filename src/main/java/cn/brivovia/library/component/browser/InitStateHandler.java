/*
 * The initial state of the WebViewEx load state machine. On entry it tells the web view through
 * onInitStateEntered. Message codes 19, 20 and 21 move the machine to its loading state and are
 * reported as handled; any other code returns false.
 */
package cn.brivovia.library.component.browser;

import android.os.Message;

import cn.brivovia.library.statemachine.StateBase;
import cn.brivovia.library.statemachine.StateEvent;

final class InitStateHandler extends StateBase {

    final WebViewEx.LoadStateMachine handler;

    InitStateHandler(final WebViewEx.LoadStateMachine handler) {
        this.handler = handler;
    }

    @Override
    public final String getName() {
        return "init state";
    }

    @Override
    public final boolean handleMessage(final Message message) {
        final boolean handled;
        switch (message.what) {
            case 19:
            case 20:
            case 21:
                handler.transitionTo((StateEvent) handler.loadingState);
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public final void onEnter() {
        handler.webView.onInitStateEntered();
    }
}
