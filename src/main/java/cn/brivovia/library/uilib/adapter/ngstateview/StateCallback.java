/*
 * Maps StateListener callbacks onto an NGStateView: loading and content switch state directly, and
 * errors show the ERROR view with the message as its subtitle.
 */
package cn.brivovia.library.uilib.adapter.ngstateview;

import cn.brivovia.library.component.browser.StateListener;

/**
 * NGStateView的辅助监听类
 */
final class StateCallback implements StateListener {
	final NGStateView view;

	StateCallback(NGStateView view) {
		this.view = view;
	}

	@Override
	public final void onLoading() {
		view.applyState(NGStateView.ViewState.LOADING);
	}

	@Override
	public final void onContent() {
		view.applyState(NGStateView.ViewState.CONTENT);
	}

	@Override
	public final void onError(String errorMsg) {
		view.showStateWithSubtitle(NGStateView.ViewState.ERROR, errorMsg, 0);
	}
}
