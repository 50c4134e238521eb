package cn.brivovia.sns.feed.detail.comment;

import cn.brivovia.sns.feed.detail.view.TopicCommentView;

final class ScrollToCommentTask implements Runnable {
    final CommentLayoutListener layoutListener;

    ScrollToCommentTask(CommentLayoutListener listener) {
        this.layoutListener = listener;
    }

	@Override
	public final void run() {
		TopicCommentView view = this.layoutListener.owner.view;
		// Does nothing unless there is an anchor row and the input panel is showing.
		if (view.views.anchor != null && view.views.parent.host.inputPanel != null && view.views.parent.host.inputPanel.isInputVisible()) {
			int[] inputLoaction = new int[2];
			int[] anchorLoaction = new int[2];
			view.views.parent.host.inputPanel.inputView.getLocationInWindow(inputLoaction);
			view.views.anchor.itemView.getLocationInWindow(anchorLoaction);
			// Example: input top at y=1200, anchor at y=800 gives an offset of 400.
			view.setScrollOffset(inputLoaction[1] - anchorLoaction[1]);
		}
	}
}
