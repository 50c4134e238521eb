/*
 * Runs once after the content view's next global layout and then acts on the topic state's mode.
 * In mode 2 it schedules a scroll that lines the list up with the input bar; in mode 4 it clears
 * the input bar and its reply target. It then replays the stored draft through the presenter's
 * handleCommentAction, first finding the draft's list index by comment id when its position is 0.
 */
package cn.brivovia.sns.feed.detail.comment;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import cn.brivovia.sns.feed.detail.adapter.CommentListAdapter;
import cn.brivovia.sns.feed.detail.model.TopicDetailModel;
import cn.brivovia.sns.feed.detail.view.CommentListHolder;
import cn.brivovia.sns.feed.detail.widget.CommentInputBar;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class CommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TopicDetailPresenter owner;

	CommentLayoutListener(TopicDetailPresenter presenter) {
		this.owner = presenter;
	}

	@Override
	public final void onGlobalLayout() {
	    // The listener detaches itself before doing any work, so each registration fires once.
	    // Below API 16 only the older removeGlobalOnLayoutListener name exists.
	    if (Build.VERSION.SDK_INT < 16) {
	    	this.owner.view.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	    } else {
	    	this.owner.view.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	    }
        switch (((TopicDetailModel) this.owner.model).topicState.mode) {
        case 2:
        	// ScrollToCommentTask runs 30 ms later on the list's queue and reaches the views
        	// through this listener's owner.
        	this.owner.view.listView.postDelayed(new ScrollToCommentTask(this), 30L);
        	break;
        case 4:
        	CommentInputBar inputBar = this.owner.view.inputBar;
        	// Only reset the input when it holds something other than the hint
        	if (!inputBar.getContent().equals(inputBar.input.getHint())) {
        		inputBar.resetContent();
        	}
        	inputBar.updateReplyTarget((CharSequence) null);
        	inputBar.replyTarget = null;
        	break;
        default:
        	break;
        }
        CommentListAdapter.CommentDraft draft = ((TopicDetailModel) this.owner.model).topicState.draft;
        if (!TextUtils.isEmpty(draft.hint)) {
        	// A draft with a comment id and a non-zero position is left alone. With position 0 the
        	// adapter is scanned by id: a match at index 5 sets count to 5, and the draft is then
        	// replayed with the mode-4 flag and true.
        	if (draft.position == 0) {
        		// Look up the list position of the comment being replied to
        		int n = this.owner.view.listView.getAdapter().getCount();
        		for (int i = 0; i < n; i++) {
        			Object object = this.owner.view.listView.getItemAtPosition(i);
        			if (object instanceof TopicComment && draft.hint.equals(((TopicComment) object).getId())) {
        				draft.count = i;
        				this.owner.handleCommentAction(((TopicDetailModel) this.owner.model).topicState.draft, ((TopicDetailModel) this.owner.model).topicState.mode == 4, true);
        				return;
        			}
        		}
        		// No list item has the draft's id, so nothing is replayed.
        		return;
        	}
        } else {
        	// A draft without a comment id is replayed with false as the last argument, unlike the
        	// id-matched case.
        	this.owner.handleCommentAction(((TopicDetailModel) this.owner.model).topicState.draft, ((TopicDetailModel) this.owner.model).topicState.mode == 4, false);
        }
	}
}
