package cn.brivovia.gamemanager.forum.view;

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

final class MsgCountRequestCallback implements RequestManager.RequestFinishListener {

    final NativeForum forum;
    final int fid;

    MsgCountRequestCallback(NativeForum forum, int fid) {
        this.forum = forum;
        this.fid = fid;
    }

    /**
     * call when the request finish
     *
     * @param request request object
     * @param bundle  response bundle
     */
    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The class loader must be set before getParcelable, or unparcelling the custom type
        // fails.
        bundle.setClassLoader(ForumReplayMsg.class.getClassLoader());
        ForumMsgCount msgCount = bundle.getParcelable("msgCount");
        if (msgCount != null && msgCount.count > 0) {
            forum.msgCountView.setVisibility(View.VISIBLE);
            // Counts of 100 or more show as 99+. For example, 42 shows as "42" and 150 as "99+".
            String num = String.valueOf(msgCount.count < 100 ? msgCount.count : "99+");
            String strMsg = num + forum.context.getResources().getString(R.string.txt_msg_count);
            SpannableString msp = new SpannableString(strMsg);
            // Only the number part, 0 to num.length(), takes the highlight colour. The label keeps
            // the default colour.
            msp.setSpan(new ForegroundColorSpan(forum.context.getResources().getColor(
                            R.color.mygame_upgrade_btn_stroke)), 0, num.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            forum.msgCountView.setText(msp); // there is new message

            // The response bundle itself, with fid added, is forwarded in the
            // forum_star_count_changed notification.
            bundle.putInt("fid", fid);
            Notification2 notification2 = new Notification2(
                    "forum_star_count_changed", bundle
            );
            Framework.getInstance().getNavigator().sendNotification(notification2);
        } else {
            // A missing or zero count hides the badge.
            forum.msgCountView.setVisibility(View.GONE); // no new message
        }
    }

    /**
     * call when request error
     *
     * @param request      request object
     * @param bundle       response bundle
     * @param errorCode    the error code of this request
     * @param subErrorCode sub error code
     * @param errorMsg     error message, if any
     */
    @Override
    public final void onRequestError(Request request, Bundle bundle,
                                     int errorCode, int subErrorCode, String errorMsg) {

    }
}
