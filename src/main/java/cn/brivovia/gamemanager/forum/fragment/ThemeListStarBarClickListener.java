/*
 * Opens the star-bar message list and clears the red dot. The view is hidden, the list page starts
 * with fid, an optional title, the page mode and a stat key, and a zero-count notification is
 * broadcast.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.forum.helper.ForumStatHelper;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.genericframework.basic.Notification2;

import jiuyou.lt.R;

/**
 * 打开小吧动态列表
 *      点击消息时，隐藏小红点
 */
final class ThemeListStarBarClickListener implements View.OnClickListener {
    final ThemeListFragment fragment;

    ThemeListStarBarClickListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        //使小红点消失
        fragment.starMsgView.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putInt("fid", fragment.model.offset);
        // A title is added only when the forum name is non-empty; it is the name followed by the
        // star-bar suffix string.
        if (!TextUtils.isEmpty(fragment.model.getForumName())) {
            bundle.putString("title", fragment.model.getForumName() + fragment.mApp.getResources().getString(R.string.txt_star_bar_info));
        }
        bundle.putInt("page", fragment.model.mode);
        bundle.putString("a1", ForumStatHelper.buildKey(fragment.model.mode, ""));
        Framework.getInstance().getNavigator().startFragment(ForumMsgListFragment.class.getName(), bundle);
        //废除小吧消息
        ForumMsgCount forumMsgCount = new ForumMsgCount();
        forumMsgCount.count = 0;
        // The notification reuses the bundle already given to startFragment, now with a zero
        // ForumMsgCount under the same msgCount key that the count callback broadcasts.
        bundle.putParcelable("msgCount", forumMsgCount);
        Notification2 notification2 = new Notification2("forum_star_count_changed", bundle);
        Framework.getInstance().getNavigator().sendNotification(notification2);
    }
}
