/*
 * Waits for a notification, rebuilds the current user info, tells the ready listener, then
 * unregisters itself from "base_biz_get_user_info_complete", so later notifications of that name
 * no longer reach it.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;

public final class UserInfoCompleteObserver implements NotificationListener {
    /**
     * Must be non-null; onNotify calls it without a check.
     */
    final TopicCommentUtils.OnUserInfoReadyListener listener;

    public UserInfoCompleteObserver(TopicCommentUtils.OnUserInfoReadyListener onUserInfoReadyListener) {
        this.listener = onUserInfoReadyListener;
    }

    @Override
    public final void onNotify(Notification2 notification2) {
        TopicCommentUtils.OnUserInfoReadyListener onUserInfoReadyListener = this.listener;
        TopicCommentUtils.getCurrentUserInfo();
        onUserInfoReadyListener.onReady();
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_get_user_info_complete", this);
    }
}
