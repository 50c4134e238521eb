/*
 * Relays load-state callbacks into the owning BrowserStateView. Each callback may switch the
 * view's displayed state and then forwards to the view's external listener, if one is set. The
 * view reads and writes nothing else here, so this class holds no state beyond that one reference.
 */
package cn.brivovia.library.component.browser;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class BrowserStateListener implements StateListener {

    final BrowserStateView view;

    BrowserStateListener(final BrowserStateView view) {
        this.view = view;
    }

    @Override
    public final void onLoading() {
        if (view.notifyStateChanges) {
            view.showState(NGStateView.ViewState.LOADING);
        }
        if (view.listener != null) {
            view.listener.onLoading();
        }
    }

    @Override
    public final void onContent() {
        // Unlike loading and error, content is shown even when notifyStateChanges is false. A view
        // that suppresses notifications still leaves any earlier overlay once content arrives.
        view.showState(NGStateView.ViewState.CONTENT);

        if (view.listener != null) {
            view.listener.onContent();
        }
    }

    @Override
    public final void onError(final String message) {
        if (view.notifyStateChanges) {
            // The error message from the web side becomes the subtitle of the error state. The
            // external listener below receives the same string.
            view.showStateWithSubtitle(NGStateView.ViewState.ERROR, message, 0);
        }
        if (view.listener != null) {
            view.listener.onError(message);
        }
    }
}
