/*
 * Receives the forum message-count reply and sets the user-center badge from it. A positive count
 * shows the badge and anything else hides it, while request errors leave the badge unchanged.
 */
package cn.brivovia.star.club.top;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class MessageCountRequestCallback implements RequestManager.RequestFinishListener {

    final UserCenterController controller;
    
    MessageCountRequestCallback(UserCenterController ctrl) {
        this.controller = ctrl;
    }
    
    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The reply can arrive after the fragment is gone or detached, and then no view is
        // touched.
        if ((this.controller.fragment == null) || (!this.controller.fragment.isAdded())) {
            return;
        }
        // The bundle's class loader must be set before getParcelable so that the forum model
        // classes can be unmarshalled.
        resultData.setClassLoader(ForumReplayMsg.class.getClassLoader());
        ForumMsgCount forumMsgCount = (ForumMsgCount) resultData.getParcelable("msgCount");
        // A null result or a count of 0 or less is treated as no messages.
        if (forumMsgCount != null && forumMsgCount.count > 0) {
            this.controller.updateMessageBadge(forumMsgCount.count);
        } else {
            // 没有消息时 不显示红点
            this.controller.updateMessageBadge(0);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int status, String errorMsg) {
    }
}
