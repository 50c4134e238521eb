/*
 * Builds a reply draft from the comment at one adapter position and hands it to the presenter. The
 * draft takes the comment's id, its topic id, the commenter's name and ucid, the row's height and
 * the list position. handleCommentAction receives it while the presenter's isUpdatingInput flag is
 * raised.
 */
package cn.brivovia.sns.feed.detail.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.sns.feed.detail.adapter.CommentListAdapter;
import cn.brivovia.sns.feed.detail.view.CommentListHolder;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class CommentItemClickTask implements Runnable {
    final AdapterView adapterView;
    final int position;
    final TopicDetailPresenter owner;
    final View itemView;

    CommentItemClickTask(TopicDetailPresenter presenter, AdapterView adapterView, int position, View itemView) {
        this.owner = presenter;
        this.adapterView = adapterView;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public final void run() {
        // A null item ends the task without touching the presenter. Any non-null item is cast to
        // TopicComment, so an item of another type throws ClassCastException.
        Object item = this.adapterView.getAdapter().getItem(this.position);
        if (item == null) {
            return;
        }
        TopicComment comment = (TopicComment) item;
        CommentListAdapter.CommentDraft draft = new CommentListAdapter.CommentDraft();
        // position gets the row's pixel height and count gets the adapter index.
        // CommentLayoutListener reads the same draft fields: it matches hint against comment ids
        // and rewrites count.
        draft.position = itemView.getHeight();
        draft.count = position;
        draft.hint = comment.getId();
        draft.author = new FeedModel.TopicSource();
        draft.author.ownerId = comment.getTopicId();
        // Without a commenter, text and author.key stay unset, while author.ownerId is still
        // filled from the topic id.
        if (comment.getCommenter() != null) {
            draft.text = comment.getCommenter().getName();
            draft.author.key = String.valueOf(comment.getCommenter().getUcid());
        }
        TextUtils.isEmpty(this.owner.view.inputBar.input.getText().toString());
        // isUpdatingInput is true only while handleCommentAction runs. If that call throws, the
        // flag is left true.
        this.owner.isUpdatingInput = true;
        this.owner.handleCommentAction(draft, true, true);
        this.owner.isUpdatingInput = false;
    }
}
