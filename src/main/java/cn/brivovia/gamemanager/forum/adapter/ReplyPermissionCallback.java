/*
 * Handles the result of a reply permission check that ThemeItemListener starts for one theme. When
 * the check passes and replying is allowed, it records a reply stat and opens ForumReplyFragment
 * with the forum id, game id, thread id and check result. Otherwise it shows a no-permission
 * toast. The owner's model supplies the forum and mode.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.helper.ForumStatHelper;
import cn.brivovia.gamemanager.forum.model.request.PostChecker;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ReplyPermissionCallback implements PostChecker.PostCheckCallback {

    final Theme theme;

    /**
     * Read when the callback fires, so the model's forum and mode at that moment are used.
     */
    final ThemeItemListener owner;

    ReplyPermissionCallback(ThemeItemListener owner, Theme theme) {
        this.owner = owner;
        this.theme = theme;
    }

    @Override
    public void onCheckPassed(CheckPostResult result) {
        // A passed check can still deny replying; ForumPostHelper.isReplyAllowed decides this from
        // the result.
        if (ForumPostHelper.isReplyAllowed(result)) {
            ForumStatHelper.statReply(owner.model.mode, owner.model.forum.gameId);

            Bundle bundle = ForumPostHelper.BundleBuilder.postCheckWithTidBundle(owner.model.forum.fid,
                      owner.model.forum.gameId, theme.tid, result);
            Framework.getInstance().
                    getNavigator()
                    .startFragment(ForumReplyFragment.class.getName(), bundle);
        } else {
            ToastUtil.showToastRes(R.string.forum_no_permission_new_comment);
        }
    }

    @Override
    public void onCheckError() {
        // A failed check shows the same message as a denial.
        ToastUtil.showToastRes(R.string.forum_no_permission_new_comment);
    }

    @Override
    public void onLoginCancel() {
    }

}
