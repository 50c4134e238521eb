/*
 * Saves a post message's new expand state onto the Post found through the view's PostTag, so
 * PostListAdapter can restore it when the row is rebound.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.PostTag;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;

final class ReplyExpandListener implements ExpandableTextLayout.OnExpandStateChangeListener {
    final PostListAdapter adapter;

    ReplyExpandListener(PostListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onExpandStateChanged(View expandableTextView, int expandState) {
        PostTag pt = (PostTag) expandableTextView.getTag();
        if (pt != null) {
            // The position comes from the tag set at the last bind; a missing tag or a null post
            // is ignored.
            Post post = adapter.posts.get(pt.position);
            if (post != null) {
                post.replyContentExpandState = expandState;
            }
        }
    }
}
