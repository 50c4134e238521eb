/*
 * Handles the result of a request made for a FeedNotificationController. On success the result is
 * taken as a Bundle: its "count" and "lastUser" entries are stored on the controller, and the same
 * Bundle is then broadcast as "sns_get_feed_all_notification" through the framework navigator. On
 * failure it only writes a log line with the status code and message.
 */
package cn.brivovia.sns.feed.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

final class NotifyRequestCallback implements ResultCallback {

    final FeedNotificationController controller;

    NotifyRequestCallback(FeedNotificationController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSuccess(Object object) {
        // A result that is not a Bundle throws ClassCastException here.
        Bundle data = (Bundle) object;
        controller.unreadCount = data.getInt("count");
        controller.lastUser = (GuildUserInfo) data.getParcelable("lastUser");
        StatLogger.log("FeedNotificationController#requestNewNotifyForAllType onCompleted", new Object[0]);

        Notification2 notification = Notification2.create("sns_get_feed_all_notification", data);
        Framework.getInstance().getNavigator().sendNotification(notification);
    }

    @Override
    public final void onFailure(int statusCode, String msg) {
        StatLogger.log("FeedNotificationController#requestNewNotifyForAllType onFailed, statusCode:" + statusCode + ", errorMsg:" + msg, new Object[0]);
    }
}
