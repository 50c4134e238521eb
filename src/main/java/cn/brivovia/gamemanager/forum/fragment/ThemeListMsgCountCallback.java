/*
 * Handles the star-bar message count response for one forum id. A positive count shows the red-dot
 * view with the count in color followed by a message label, then broadcasts the count with the fid
 * attached. A zero or missing count hides the view, and errors are ignored.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.lt.R;

/**
 * 更新小红点消息数
 */
final class ThemeListMsgCountCallback implements RequestManager.RequestFinishListener {
    final ThemeListFragment fragment;
    final int fid;

    ThemeListMsgCountCallback(ThemeListFragment fragment, int fid) {
        this.fragment = fragment;
        this.fid = fid;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Results that arrive after the fragment is no longer added are dropped before any view is
        // touched.
        if (!fragment.isAdded()) {
            return;
        }
        // The class loader is set before unparceling so that the parcelable stored in the bundle
        // can be rebuilt.
        resultData.setClassLoader(ForumReplayMsg.class.getClassLoader());
        ForumMsgCount forumMsgCount = (ForumMsgCount) resultData.getParcelable("msgCount");
        if (forumMsgCount != null && forumMsgCount.count > 0) {
            if (fragment.starMsgView != null) {
                fragment.starMsgView.setVisibility(View.VISIBLE);
                // Counts up to 99 show as the number, and 100 or more show as 99+; for example,
                // 120 gives 99+.
                String countStr = String.valueOf(forumMsgCount.count < 100 ? (Object) Integer.valueOf(forumMsgCount.count) : "99+");

                SpannableString sb = new SpannableString(countStr + fragment.mApp.getResources().getString(R.string.txt_msg_count));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(fragment.mApp.getResources().getColor(R.color.mygame_upgrade_btn_stroke));
                // Only the count characters get the color span; the label after them keeps its
                // normal color.
                sb.setSpan(colorSpan, 0, countStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                fragment.starMsgView.setText(sb);
            }
            // The same result bundle is reused for the notification, now carrying the fid so
            // receivers can tell which forum's count changed.
            resultData.putInt("fid", fid);
            Notification2 notification2 = new Notification2("forum_star_count_changed", resultData);
            Framework.getInstance().getNavigator().sendNotification(notification2);

        } else {
            if (fragment.starMsgView != null) {
                fragment.starMsgView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int innerCode, String desc) {

    }
}
