/*
 * Posted by CommentLayoutListener: when the anchor view exists and the input bar is visible, it
 * gives the list holder the vertical window distance between the input view and the anchor.
 */
package cn.brivovia.sns.feed.detail.comment;

import cn.brivovia.sns.feed.detail.view.CommentListHolder;

final class ScrollToCommentTask implements Runnable {
    final CommentLayoutListener layoutListener;

    ScrollToCommentTask(CommentLayoutListener listener) {
        this.layoutListener = listener;
    }

	@Override
	public final void run() {
		CommentListHolder view = this.layoutListener.owner.view;
		if (view.anchorView != null && view.inputBar != null && view.inputBar.isInputVisible()) {
			int[] inputLoaction = new int[2];
			int[] anchorLoaction = new int[2];
			view.inputBar.inputView.getLocationInWindow(inputLoaction);
			view.anchorView.getLocationInWindow(anchorLoaction);
			// The offset is positive when the input sits below the anchor. An input at y=900 and
			// an anchor at y=600 give 300.
			view.setScrollOffset(inputLoaction[1] - anchorLoaction[1]);
		}
	}
}
