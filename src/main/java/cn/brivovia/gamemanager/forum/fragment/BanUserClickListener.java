/*
 * Handles a click on a post's ban control. It reads the Post from the view tag and, depending on
 * its banned flag, either submits an action at once or opens the fragment's ban dialog, logging a
 * separate stat event for each branch.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

final class BanUserClickListener implements View.OnClickListener {

    final PostsDetailFragment fragment;

    BanUserClickListener(PostsDetailFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public void onClick(View v) {
        Object postObject = v.getTag();
        // Views whose tag is not a Post are ignored, so the tag must be set when the row is bound.
        if (postObject instanceof Post) {
            final Post pi = (Post) postObject;
            // A banned value of 1 skips the dialog and calls submitPostAction with the author id.
            // Any other value goes through showBanDialog first, with the ban-time title.
            if (pi.banned == 1) {
                fragment.submitPostAction(2, 1
                        , 0, false, pi.author);
                StatAggregator.getInstance().addStat("btn_manageitem",fragment.statSource + "tzxqy_glpl_qxjy");
            } else {
                fragment.showBanDialog(
                        BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_auth_ban_time),
                        2, false, pi.author);
                StatAggregator.getInstance().addStat("btn_manageitem",fragment.statSource + "tzxqy_glpl_jy");
            }
        }
    }
}
