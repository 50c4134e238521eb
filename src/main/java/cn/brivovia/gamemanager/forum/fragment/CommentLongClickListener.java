/*
 * Opens a context menu when a post body or a comment text is long-pressed in PostsDetailFragment.
 * The view's CommentTag gives the post position and the author, and the fragment's posts list
 * supplies the Post. A post-body press offers copy plus delete (for the user's own post) or reply
 * (for another author's); its taps go to CommentMenuItemListener. A comment press offers copy,
 * plus reply for other authors; its taps go to CommentMenuClickListener. The method returns true
 * only when one of the two menus was shown.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.forum.adapter.PostDetailDialogAdapter;
import cn.brivovia.gamemanager.forum.model.pojo.CommentTag;
import cn.brivovia.gamemanager.forum.model.pojo.PostDialogItem;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;

import jiuyou.lt.R;

final class CommentLongClickListener implements View.OnLongClickListener {
    final PostsDetailFragment fragment;

    CommentLongClickListener(PostsDetailFragment postsDetailFragment) {
        fragment = postsDetailFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean handled = false;
        // A view without a CommentTag, or whose post entry is null, falls through and returns
        // false, so the press is not consumed.
        CommentTag tag = (CommentTag) view.getTag();
        if (tag != null) {
            // The floor is captured here and handed to CommentMenuItemListener, so the menu keeps
            // the floor as it was at press time.
            int currentFloor = fragment.getCurrentFloor();
            Post post = fragment.posts.get(tag.postPosition);
            if (post != null) {
                switch (view.getId()) {
                    case R.id.expandableText:
                        // Only the post-body branch sets the event_long_click tag to true on the
                        // pressed view.
                        view.setTag(R.id.event_long_click, Boolean.valueOf(true));
                        ArrayList options = new ArrayList();
                        options.add(new PostDialogItem(fragment.getString(R.string.copy_comment_content), 0, true));
                        int authorUid = tag.authorUid;
                        AccountInitTask.getInstance().getAccount();
                        // Compares the tag's author with the current account's ucid. When they are
                        // equal, a delete item is added in place of reply.
                        boolean isSelf = authorUid == AccountUtils.getUcid();
                        // This value is passed as the delete item's third argument. It is true
                        // when commentList is null or empty.
                        boolean noComments = post.commentList == null || post.commentList.size() <= 0;
                        if (isSelf) {
                            options.add(new PostDialogItem(fragment.getString(R.string.delete), 1, noComments));
                        } else {
                            options.add(new PostDialogItem(fragment.getString(R.string.reply), 0, true));
                        }
                        PostDetailDialogAdapter postDetailDialogAdapter = new PostDetailDialogAdapter(fragment.getActivity(), options);
                        UiUtils.DialogItemCallback itemClickListener = new CommentMenuItemListener(this, post, tag, currentFloor);
                        UiUtils.showDialog(fragment.getActivity(), postDetailDialogAdapter, itemClickListener);
                        handled = true;
                        break;
                    case R.id.forum_native_comment_text:
                        ArrayList commentOptions = new ArrayList();
                        commentOptions.add(new PostDialogItem(fragment.getString(R.string.copy_comment_content), 0, true));
                        int commentAuthorUid = tag.authorUid;
                        AccountInitTask.getInstance().getAccount();
                        // A user's own comment gets only the copy item, so index 1 reaches
                        // CommentMenuClickListener only when reply was added.
                        if (commentAuthorUid != AccountUtils.getUcid()) {
                            commentOptions.add(new PostDialogItem(fragment.getString(R.string.reply), 0, true));
                        }
                        postDetailDialogAdapter = new PostDetailDialogAdapter(fragment.getActivity(), commentOptions);
                        itemClickListener = new CommentMenuClickListener(this, post, tag);
                        UiUtils.showDialog(fragment.getActivity(), postDetailDialogAdapter, itemClickListener);
                        handled = true;
                        break;
                    default:
                        break;
                }
            }
        }
        return handled;
    }
}
