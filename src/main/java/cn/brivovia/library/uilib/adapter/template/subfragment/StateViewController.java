/*
 * Adapts an NGStateView to StateViewHandle: each show method switches the view to one state
 * through applyState, and the text and image variants then fill in that state's subtitle or image.
 * The view is given once in the constructor and every method dereferences it, so a null view makes
 * any call throw NullPointerException.
 */
package cn.brivovia.library.uilib.adapter.template.subfragment;

import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class StateViewController implements StateViewHandle {
    private NGStateView stateView;

    @Override
    public final void showErrorWithCode(String text, int drawableId) {
        // Delegating to showError applies the ERROR state and its subtitle first, and only then is
        // the image set.
        this.showError(text);
        stateView.setErrorImage(drawableId);
    }

    @Override
    public final void showError(String text) {
        stateView.applyState(NGStateView.ViewState.ERROR);
        stateView.setErrorSubtitle(text);
    }

    @Override
    public final void showErrorView() {
        stateView.applyState(NGStateView.ViewState.ERROR);
    }

    @Override
    public final void showContent() {
        stateView.applyState(NGStateView.ViewState.CONTENT);
    }

    @Override
    public final void showLoading() {
        stateView.applyState(NGStateView.ViewState.LOADING);
    }

    @Override
    public final void showEmptyWithCode(String text, int drawableId) {
        showEmpty(text);
        stateView.setEmptyImage(drawableId);
    }

    @Override
    public final void showEmpty(String text) {
        stateView.applyState(NGStateView.ViewState.EMPTY);
        stateView.setEmptySubtitle(text);
    }

    @Override
    public final void showEmptyView() {
        stateView.applyState(NGStateView.ViewState.EMPTY);
    }

    @Override
    public final void setRetryListener(View.OnClickListener listener) {
        stateView.setErrorClickListener(listener);
    }

    @Override
    public final int getStateCode() {
        // The code is the enum ordinal, so it follows the declaration order of
        // NGStateView.ViewState and shifts if those constants are reordered.
        return stateView.getState().ordinal();
    }

    public StateViewController(NGStateView stateView) {
        this.stateView = stateView;
    }
}
