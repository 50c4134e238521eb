/*
 * Receives the result of a posting-permission check for replying to one theme in a NativeForum. On
 * a pass it stores the result on the forum and asks forum.checkNewComment. If replying is allowed,
 * it logs a reply-button statistic and opens ForumReplyFragment with the forum and game ids, the
 * theme's tid, the check result and the statistic prefix. Otherwise it shows a no-permission
 * toast. A check error shows the same toast, and a cancelled login does nothing.
 */
package cn.brivovia.gamemanager.forum.view;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.request.PostChecker;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ReplyPermissionCallback implements PostChecker.PostCheckCallback {

    final Theme theme;
    final NativeForum forum;

    ReplyPermissionCallback(NativeForum forum, Theme theme) {
        this.forum = forum;
        this.theme = theme;
    }

    /**
     * 检查通过返回参数
     *
     * @param result 返回结果
     */
    @Override
    public final void onCheckPassed(CheckPostResult result) {
        // Stored first, because the bundle built below reads the result back from the forum.
        forum.checkPostResult = result;
        if (forum.checkNewComment()) {
            // 统计回复按钮的点击
            StatAggregator.getInstance().addStatWithExtras("btn_reply",
                    forum.statPrefix + "bksy_all",
                    forum.sortType + "",
                    "");

            Bundle bundle = ForumPostHelper.BundleBuilder.postCheckWithTidBundle(
                    forum.forumInfo.fid, forum.forumInfo.gameId, theme.tid, forum.checkPostResult
            );
            bundle.putString("a1", forum.statPrefix);
            forum.navigator.startFragment(ForumReplyFragment.class.getName(), bundle);
        } else {
            ToastUtil.showToast(R.string.forum_no_permission_new_comment);
        }
    }

    /**
     * 检查出错
     */
    @Override
    public final void onCheckError() {
        ToastUtil.showToast(R.string.forum_no_permission_new_comment);
    }

    /**
     * 用户取消了登录
     */
    @Override
    public final void onLoginCancel() {
        // 暂不处理
    }
}
