/*
 * Keeps the unread feed-notification count and last user for other modules to read. It listens for
 * "gh-social-notify-inform" IM pushes and for login changes. A push or a login asks NotifyProvider
 * for the new count through NotifyRequestCallback, while marking all as read or logging out zeroes
 * the state and broadcasts "sns_get_feed_all_notification" with count 0. The IM listener is
 * registered in the constructor and again when the IM state becomes 0, and is removed when it
 * becomes 1.
 */
package cn.brivovia.sns.feed.controller;

import android.os.Bundle;

import cn.brivovia.account.common.AccountState;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.push.interfaces.CommonDataListener;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.notify.provider.NotifyProvider;

@ControllerList({
        "guild_msg_init_feed_notification_controller",
        "guild_msg_read_feed_notification",
        "guild_msg_get_unread_feed_notification_count"
})
@EventSubscriber({"im_state_changed", "base_biz_account_status_change"})
public class FeedNotificationController extends BaseController implements CommonDataListener {

    // Returned by handleMessageSync; in this class it is only ever reset to 0.
    int unreadCount;

    // Sent as "lastUser" together with the count, and cleared to null whenever unreadCount is
    // reset.
    GuildUserInfo lastUser;

    public FeedNotificationController() {
        IMManager.InstanceHolder.getInstance().registerCommonDataListener(new String[]{"gh-social-notify-inform"}, this);
        // The first fetch runs at construction, so a count is requested before any push arrives.
        refreshNotifications();
    }

    // 消息push通知监听
    @Override
    public boolean onReceiveCommonData(CommonDataInfo commonDataInfo) {
        if ("gh-social-notify-inform".equals(commonDataInfo.getType())) {
            refreshNotifications();
        }
        // Returns false for every type, including the one it acts on.
        return false;
    }

    private void refreshNotifications() {
        NotifyProvider instance = NotifyProvider.getInstance();
        instance.fetchNewCount(new NotifyRequestCallback(this));
    }

    @Override
    public void handleMessage(String commandId, Bundle bundleArgs, IResultListener listener) {
        if ("guild_msg_read_feed_notification".equals(commandId)) {

            StatLogger.log("FeedNotificationController#handleMessage GUILD_MSG_READ_FEED_NOTIFICATION");
            // 通知全部已读，清空未读数
            Bundle data = new Bundle();
            data.putInt("count", 0);
            // Both fields are cleared, and other modules learn of it through the notification; the
            // passed IResultListener is not called.
            unreadCount = 0;
            lastUser = null;
            Framework.getInstance().getNavigator().sendNotification(
                    Notification2.create("sns_get_feed_all_notification", data));
        }
    }

    @Override
    public Bundle handleMessageSync(String commandId, Bundle bundleArgs) {
        // Any other command id gets null back.
        Bundle data = null;
        if ("guild_msg_get_unread_feed_notification_count".equals(commandId)) {
            data = new Bundle();
            data.putInt("count", unreadCount);
            data.putParcelable("lastUser", lastUser);
        }
        return data;
    }

    @Override
    public void onNotify(Notification2 message) {
        super.onNotify(message);

        if ("im_state_changed".equals(message.id)) {
            int state = message.bundle.getInt("state");
            // Other state values leave the registration as it is.
            if (state == 0) {
                // 监听消息推送
                IMManager.InstanceHolder.getInstance().registerCommonDataListener(new String[]{"gh-social-notify-inform"}, this);
            } else if (state == 1) {
                // 取消监听消息推送
                IMManager.InstanceHolder.getInstance().unregisterCommonDataListener(new String[]{"gh-social-notify-inform"}, this);
            }
        } else if ("base_biz_account_status_change".equals(message.id)) {
            // 账号状态变化时重置或刷新通知
            Bundle bundle = message.bundle;
            // A notification without a bundle, or without the account_status key, changes nothing.
            if (bundle == null) {
                return;
            }
            if (bundle.containsKey("account_status")) {
                String status = bundle.getString("account_status");
                // Logging out repeats the reset done for the read-all command; other status names
                // are ignored.
                if (AccountState.LoginState.UNLOGINED.name().equals(status)) {
                    Bundle data = new Bundle();
                    data.putInt("count", 0);
                    unreadCount = 0;
                    this.lastUser = null;
                    Framework.getInstance().getNavigator().sendNotification(
                            Notification2.create("sns_get_feed_all_notification", data));
                } else if (AccountState.LoginState.LOGINED.name().equals(status)) {
                    refreshNotifications();
                }
            }
        }
    }

}
