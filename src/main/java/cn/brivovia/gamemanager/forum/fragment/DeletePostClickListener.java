/*
 * Asks for confirmation before deleting one post. A click reads the Post from the view tag and
 * opens TipsDialogFragment for a result, with tip, OK and cancel texts. When the answer is 1, it
 * calls the fragment's delete for that post in the current thread. The stat event is logged on
 * every click, whether or not the user confirms.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.homepage.pages.TipsDialogFragment;

import jiuyou.lt.R;

final class DeletePostClickListener implements View.OnClickListener {

    final PostsDetailFragment fragment;

    DeletePostClickListener(PostsDetailFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public void onClick(View v) {
        Object postObject = v.getTag();
        if (postObject instanceof Post) {
            final Post pi = (Post) postObject;
            Bundle args = new Bundle();
            // The same bundle_data key carries the tip text into the dialog and the int answer
            // back in onResult.
            args.putString("bundle_data",
                    fragment.getResources().getString(R.string.forum_auth_delete_tip3));
            args.putString(TipsDialogFragment.OK_TEXT_KEY, fragment.getResources().getString(
                    R.string.forum_auth_delete));
            args.putString(TipsDialogFragment.CANCEL_TEXT_KEY, fragment.getResources().getString(R.string.cancel));
            fragment.getEnvironment().startFragmentForResult(TipsDialogFragment.class.getName(), args, new IResultListener() {

                @Override
                public void onResult(Bundle bundle) {
                    // A null bundle or any value other than 1 is treated as a cancel.
                    if (bundle != null && bundle.getInt("bundle_data") == 1) {
                        // Passes false first, with the thread id, the post's pid and author name.
                        // fragment.threadInfo.thread must still be non-null when the dialog
                        // returns.
                        fragment.delete(false, fragment.threadInfo.thread.tid, pi.pid, pi.authorName);
                    }
                }

            });
            StatAggregator.getInstance().addStat("btn_manageitem",fragment.statSource + "tzxqy_glpl_sc");
        }
    }
}
