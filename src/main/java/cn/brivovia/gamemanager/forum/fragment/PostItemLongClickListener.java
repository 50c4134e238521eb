/*
 * Opens a context menu on a long press of a post row. The row position is shifted by the list's
 * header count to index fragment.posts, and posts with pid 0 get no menu. The menu always offers
 * copy first, then delete for the signed-in author or reply for anyone else. A
 * PostMenuSelectListener carries the post, index and game id on to the choice handling.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.forum.adapter.PostDetailDialogAdapter;
import cn.brivovia.gamemanager.forum.model.pojo.PostDialogItem;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;

import jiuyou.lt.R;

final class PostItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final PostsDetailFragment fragment;

    PostItemLongClickListener(PostsDetailFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {

        // Example: with one header, position 3 maps to posts index 2. Header rows give a negative
        // index and are ignored.
        int index = pos - fragment.postsListView.listView.getHeaderViewsCount();
        if (index >= 0) {
            Post post = fragment.posts.get(index);
            if (post != null && post.pid != 0) {
                int gameId = fragment.getGameId();
                ArrayList<PostDialogItem> options = new ArrayList<>();
                options.add(new PostDialogItem(fragment.getString(R.string.copy_comment_content), 0, true));
                int author = post.author;
                // Account state is initialized before the current ucid is read for the author
                // check.
                AccountInitTask.getInstance().ensureInitialized();
                boolean isAuthor = author == AccountUtils.getUcid();
                // Delete is enabled only when the post has no comments.
                boolean canDelete = post.commentList == null || post.commentList.size() <= 0;
                if (isAuthor) {
                    options.add(new PostDialogItem(fragment.getString(R.string.delete), 1, canDelete));
                } else {
                    options.add(new PostDialogItem(fragment.getString(R.string.reply), 0, true));
                }
                PostDetailDialogAdapter adapter = new PostDetailDialogAdapter(fragment.getActivity(), options);
                UiUtils.DialogItemCallback select = new PostMenuSelectListener(this, post, index, gameId);
                UiUtils.showDialog(fragment.getActivity(), adapter, select);
            }
        }

        // The long press is always reported as not consumed.
        return false;
    }
}
