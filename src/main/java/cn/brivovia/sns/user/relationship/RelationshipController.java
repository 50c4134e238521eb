/*
 * Routes relationship messages to network tasks, confirmation dialogs and the shared
 * RelationshipModel singleton: follow, unfollow, blacklist, the user lists, counts and home-page
 * sharing. handleMessage does one of three things: it prompts for login first, shows a confirm
 * dialog whose listener starts the request, or starts a task whose callback reports to the
 * IResultListener. handleMessageSync answers follow-state and new-fan queries from the model
 * without network calls. onNotify keeps the model's new-fan list and fan cache in step with fan
 * and friend events and rebroadcasts related notifications. The static helpers let this package's
 * callback and listener classes reach the controller's private follow path.
 */
package cn.brivovia.sns.user.relationship;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.sns.user.relationship.model.AppendLineTask;
import cn.brivovia.sns.user.relationship.model.BatchAddFollowUserTask;
import cn.brivovia.sns.user.relationship.model.BlacklistCancelTask;
import cn.brivovia.sns.user.relationship.model.BlacklistStatusTask;
import cn.brivovia.sns.user.relationship.model.CachedFollowListTask;
import cn.brivovia.sns.user.relationship.model.FansListCallback;
import cn.brivovia.sns.user.relationship.model.FansListTask;
import cn.brivovia.sns.user.relationship.model.FollowAddTask;
import cn.brivovia.sns.user.relationship.model.FollowCancelTask;
import cn.brivovia.sns.user.relationship.model.FollowStatusTask;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.sns.user.relationship.model.ForceSyncTask;
import cn.brivovia.sns.user.relationship.model.FriendListTask;
import cn.brivovia.sns.user.relationship.model.LoadFriendListCallback;
import cn.brivovia.sns.user.relationship.model.RelationInfoCallback;
import cn.brivovia.sns.user.relationship.model.RelationInfoTask;
import cn.brivovia.sns.user.relationship.model.RelationshipModel;

import java.util.List;

import jiuyou.lt.R;

/**
 * 用于联系人关注相关请求
 */
@ControllerList({
    "sns_relationship_follow_user_add",
    "sns_relationship_follow_user_cancel",
    "sns_relationship_follow_star_add",
    "sns_relationship_follow_star_cancel",
    "sns_relationship_follow_user_batch_add",
    "sns_relationship_follow_user_status",
    "sns_relationship_blacklist_add",
    "sns_relationship_blacklist_cancel",
    "sns_relationship_blacklist_status",
    "sns_relationship_friend_list",
    "sns_relationship_check_follow",
    "sns_relationship_follow_list",
    "sns_relationship_fans_list",
    "sns_relationship_new_fans_list",
    "sns_relationship_new_fans_count",
    "sns_relationship_clear_new_fans_list",
    "sns_relationship_init_follow_list",
    "sns_relationship_share_home_page",
    "sns_relationship_fans_and_follow_count"
})
@EventSubscriber({
    "sns_relationship_friend_added",
    "sns_relationship_fans_added",
    "sns_relationship_fans_removed"
})
public class RelationshipController extends BaseController {

    // This is a static bridge so FollowAddLoginCallback can reach the private addFollowUser once
    // login succeeds.
    static void requestFollowUser(RelationshipController controller, Bundle bundle, IResultListener resultListener, boolean showToast) {
        controller.addFollowUser(bundle, resultListener, showToast);
    }

    // Asks another controller synchronously whether the user is a friend. Returns false when the
    // reply has no "result" key.
    static boolean isFriend(RelationshipController controller, long ucid) {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ucid);
        return controller.sendMessageSync("im_friend_check_is_friend", bundle).getBoolean("result", false);
    }

    // Logs the confirm-unfollow stat before sending the request. CancelFollowCallback then updates
    // the caches and notifies the listener.
    static void cancelFollowUser(RelationshipController controller, Bundle bundle, IResultListener resultListener) {
        String statA1 = bundle.getString("param_stat_a1");
        StatAggregator.getInstance().addStat("btn_cfmcancelattention", statA1);
        long targetUcid = bundle.getLong("targetUcid");
        new FollowCancelTask(targetUcid).requestWithObjectCallback(new CancelFollowCallback(controller, targetUcid, resultListener));
    }

    @Override
    public void handleMessage(String msgType, Bundle bundle, IResultListener resultListener) {

        // When logged out, the follow is deferred to FollowAddLoginCallback, which retries it
        // after a successful login. Both paths pass showToast false.
        if ("sns_relationship_follow_user_add".equals(msgType)) {
            // 如果未登录，登录成功后执行关注
            if (!AccountManager.getInstance().isLoggedIn()) {
                FollowAddLoginCallback loginCallback = new FollowAddLoginCallback(this, createLoginRequest(bundle), bundle, resultListener);
                AccountManager.getInstance().login(loginCallback);
            } else {
                addFollowUser(bundle, resultListener, false);
            }
        } else if ("sns_relationship_follow_star_add".equals(msgType)) {
            // 如果未登录，登录成功后执行关注
            if (!AccountManager.getInstance().isLoggedIn()) {
                // Star follows use a separate login callback. When already logged in, they go
                // straight to addFollowStar.
                IgnorableLoginCallback loginCallback = new IgnorableLoginCallback(this, createLoginRequest(bundle), bundle, resultListener);
                AccountManager.getInstance().login(loginCallback);
            } else {
                addFollowStar(bundle, resultListener);
            }
        } else if ("sns_relationship_follow_user_batch_add".equals(msgType)) {
            // The same id array goes to both the callback and the batch task. Unlike single
            // follows, this branch does no login check.
            long[] targetUcidList = bundle.getLongArray("targetUcidList");
            BatchFollowCallback callback = new BatchFollowCallback(this, targetUcidList, resultListener);
            BatchAddFollowUserTask batchTask = new BatchAddFollowUserTask(targetUcidList);
            batchTask.execute(callback);
        } else if ("sns_relationship_follow_user_cancel".equals(msgType)) {
            // No request is sent here. The stat is recorded when the dialog opens, and the
            // dialog's listeners decide whether an unfollow follows.
            BehaviorStat.getInstance().addDoWhatStat("用户取消关注", new String[0]);
            showFollowCancelDialog(R.string.txt_follow_cancel_confirm_msg, new UnfollowDialogListener(this, bundle, resultListener), new UnfollowKeyDownListener(this, resultListener));
        } else if ("sns_relationship_follow_star_cancel".equals(msgType)) {
            BehaviorStat.getInstance().addDoWhatStat("取消关注明星", new String[0]);
            showFollowCancelDialog(R.string.star_cancel_follow_message, new FollowDialogListener(this, bundle, resultListener), new FollowKeyDownListener(this, resultListener));
        } else if ("sns_relationship_follow_user_status".equals(msgType)) {
            long targetUcid = bundle.getLong("targetUcid");
            final FollowStatusTask task = new FollowStatusTask(targetUcid);
            // FollowStatusCallback corrects the local follow cache from the server state before
            // replying.
            FollowStatusCallback callback = new FollowStatusCallback(this, targetUcid, resultListener);
            task.requestWithObjectCallback(callback);
        } else if ("sns_relationship_blacklist_add".equals(msgType)) {
            // Blacklisting requires login. When logged in, the confirm dialog is shown, and its
            // listener sends the request only on confirm.
            if (!AccountManager.getInstance().isLoggedIn()) {
                LoginCompleteCallback loginCallback = new LoginCompleteCallback(this, createLoginRequest(bundle), bundle, resultListener);
                AccountManager.getInstance().login(loginCallback);
            } else {
                showBlacklistAddDialog(bundle, resultListener);
            }
        } else if ("sns_relationship_blacklist_cancel".equals(msgType)) {
            // Removing a user from the blacklist has no login check or confirmation dialog.
            long targetUcid = bundle.getLong("targetUcid");
            BlacklistCancelTask task = new BlacklistCancelTask(targetUcid);
            CancelBlacklistCallback callback = new CancelBlacklistCallback(this, targetUcid, resultListener);
            task.requestWithObjectCallback(callback);
        } else if ("sns_relationship_blacklist_status".equals(msgType)) {
            long targetUcid = bundle.getLong("targetUcid");

            final BlacklistStatusTask task = new BlacklistStatusTask(targetUcid);
            QueryBlacklistCallback callback = new QueryBlacklistCallback(this, resultListener);
            task.requestWithObjectCallback(callback);
        } else if ("sns_relationship_friend_list".equals(msgType)) {
            long targetUcid = bundle.getLong("targetUcid");
            int page = bundle.getInt("page", 0);
            int size = bundle.getInt("size", 0);
            // A targetUcid of 0 or less means the current user. Account initialization is ensured
            // first so AccountUtils.getUcid has an account to read.
            if (targetUcid <= 0) {
                AccountInitTask.getInstance().ensureInitialized();
                targetUcid = AccountUtils.getUcid();
            }

            // A size of 0 or less means fetch everything in one page of 3000. For example, page 5
            // with size 0 becomes page 1 with size 3000. A positive size keeps the caller's page,
            // which defaults to 0 when absent.
            if (size <= 0) {
                size = 3000;
                page = 1;
            }
            RelationshipModel model = RelationshipModel.getInstance();
            UserListCallback callback = new UserListCallback(this, resultListener);
            FriendListTask task = new FriendListTask(targetUcid, page, size);
            // The model-aware list callback wraps UserListCallback, which passes the list to the
            // listener.
            LoadFriendListCallback friendListCallback = new LoadFriendListCallback(model, callback);
            task.requestWithListCallback(friendListCallback);
        } else if ("sns_relationship_fans_list".equals(msgType)) {
            long targetUcid = bundle.getLong("targetUcid");
            int page = bundle.getInt("page", 0);
            int size = bundle.getInt("size", 0);
            // Same defaults as the friend list. Fans come back through a bundle callback instead
            // of a list callback.
            if (targetUcid <= 0) {
                AccountInitTask.getInstance().ensureInitialized();
                targetUcid = AccountUtils.getUcid();
            }

            if (size <= 0) {
                size = 3000;
                page = 1;
            }
            RelationshipModel model = RelationshipModel.getInstance();
            PageInfoListCallback callback = new PageInfoListCallback(this, resultListener);
            FansListTask task = new FansListTask(targetUcid, page, size);
            FansListCallback fansListCallback = new FansListCallback(model, callback);
            task.requestWithBundleCallback(fansListCallback);
        } else if ("sns_relationship_follow_list".equals(msgType)) {
            long targetUcid = bundle.getLong("targetUcid");
            int page = bundle.getInt("page", 0);
            int size = bundle.getInt("size", 0);
            if (targetUcid <= 0) {
                AccountInitTask.getInstance().ensureInitialized();
                targetUcid = AccountUtils.getUcid();
            }

            if (size <= 0) {
                size = 3000;
                page = 1;
            }
            RelationshipModel model = RelationshipModel.getInstance();
            FollowPageInfoListCallback callback = new FollowPageInfoListCallback(this, resultListener);
            // The follow list is loaded through the model rather than a task created here.
            model.loadFollowList(targetUcid, page, size, callback);
        } else if ("sns_relationship_init_follow_list".equals(msgType)) {
            final boolean forced = bundle.getBoolean("forced", false);
            // A forced sync skips reading the saved sync time and syncs immediately.
            if (forced) {
                RelationshipModel.getInstance().syncFollowList();
            } else {
                RelationshipModel model = RelationshipModel.getInstance();
                SharedPreferences sp = ImPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
                // With no account preferences, lastSyncTime keeps whatever value the model already
                // holds. A missing key yields -1.
                if (sp != null) {
                    model.lastSyncTime = sp.getLong("follow_list_lastSyncTime", -1);
                }

                // The default follows are loaded before the age check, so the cache has content
                // while any sync runs.
                model.loadDefaultFollows();

                // 距上次同步超过12小时则立即强制同步
                final long delta = System.currentTimeMillis() - model.lastSyncTime;
                // 43200000 ms is 12 hours. Synced 13 hours ago, delta is 46800000 and a
                // ForceSyncTask runs. Synced 2 hours ago, the cached list task runs instead. A
                // lastSyncTime of -1 makes delta larger than the current time, so it always forces
                // a sync.
                if (delta > 43200000L) {
                    StatLogger.logInfo("Cache follow list expired, force sync right now");
                    TaskExecutor.execute(new ForceSyncTask(model, "RelationshipModel[forceSyncFollowList]", TaskPriority.DEFAULT));
                } else {
                    StatLogger.logInfo("No need to auto sync follow list right now");
                    TaskExecutor.execute(new CachedFollowListTask(model));
                }
            }
        } else if ("sns_relationship_clear_new_fans_list".equals(msgType)) {
            RelationshipModel.getInstance().clearNewFans();
        } else if ("sns_relationship_share_home_page".equals(msgType)) {
            // The "title" value is used as the nickname, and "logoUrl" becomes the share icon.
            long homepageUcid = bundle.getLong("ucid");
            String nickName = bundle.getString("title");
            bundle.getString("content");
            String avater = bundle.getString("logoUrl");

            Context context = getEnvironment().getContext();
            ShareParameter data = new ShareParameter();
            // The nickname is formatted into both the title and content string resources.
            final String title = context.getString(R.string.homepage_share_title, nickName);
            final String content = context.getString(R.string.homepage_share_content, nickName);
            final String url = DynamicConfigCenter.getInstance().getString("user_home_page_share_url");
            // The base URL comes from dynamic config, with pageType and the home-page ucid
            // appended as parameters.
            final String shareUrl = AppUtils.buildUrlWithParams(url, "pageType", "user_home_page", "ucid", String.valueOf(homepageUcid));

            data.put("title", title);
            // The non-greedy pattern strips HTML tags, including tags spanning newlines. For
            // example, "<b>Tom</b>'s page" becomes "Tom's page".
            data.put("content", content.replaceAll("<(.|\n)*?>", ""));
            data.put("shareUrl", shareUrl);
            data.put("adWord", "");
            data.put("adUrl", "");
            data.put("iconUrl", avater);
            data.put("from", "self");

            // 分享统计
            StatSender.sendShareStat(data);

            // 分享页面
            ShareHelper.share(getEnvironment().getCurrentActivity(), data);

        } else if ("sns_relationship_fans_and_follow_count".equals(msgType)) {
            RelationshipModel model = RelationshipModel.getInstance();
            RelationInfoTask task = new RelationInfoTask();
            // The fan and follow counts are fetched through RelationInfoCallback, which is given
            // the model and the listener.
            RelationInfoCallback relationInfoCallback = new RelationInfoCallback(model, resultListener);
            task.requestWithBundleCallback(relationInfoCallback);
        }
    }

    @Override
    public Bundle handleMessageSync(String msgType, Bundle bundle) {
        // Unknown message types return the shared Bundle.EMPTY, so callers should treat the reply
        // as read-only.
        Bundle result = Bundle.EMPTY;
        if ("sns_relationship_check_follow".equals(msgType)) {
            long targetUcid = bundle.getLong("targetUcid");
            boolean following = RelationshipModel.getInstance().isFollowing(targetUcid);
            result = new Bundle();
            result.putBoolean("result", following);
        } else if ("sns_relationship_new_fans_count".equals(msgType)) {
            result = new Bundle();
            RelationshipModel model = RelationshipModel.getInstance();
            // New fans are reloaded before counting, so the count reflects the stored list and not
            // just memory.
            model.loadNewFans();
            result.putInt("count", model.newFans.size());
        } else if ("sns_relationship_new_fans_list".equals(msgType)) {
            // A null result means no new fans. The caller then gets an empty bundle with no "list"
            // key.
            Bundle b = buildNewFansListBundle();
            if (b != null) {
                return b;
            } else {
                result = Bundle.EMPTY;
            }
        }
        return result;
    }

    // Copies the boxed ids into a long[] for putLongArray. Returns null for a null or empty list.
    private static Bundle buildNewFansListBundle() {
        RelationshipModel model = RelationshipModel.getInstance();
        model.loadNewFans();
        List<Long> newFansList = model.newFans;

        if (newFansList == null || newFansList.isEmpty()) {
            return null;
        }

        long[] ids = new long[newFansList.size()];
        for (int i = 0; i < newFansList.size(); i++) {
            ids[i] = newFansList.get(i);
        }

        Bundle bundle = new Bundle();
        bundle.putLongArray("list", ids);
        return bundle;
    }

    final void addFollowStar(Bundle bundle, IResultListener resultListener) {
        // Star follows log this stat, and sendFollowRequest then logs the user-follow stat too.
        BehaviorStat.getInstance().addDoWhatStat("关注明星", new String[0]);
        sendFollowRequest(bundle, resultListener, false, "sns_relationship_follow_star_add");
    }

    // The message type passed on is given to FollowUserCallback along with the bundle.
    private void addFollowUser(Bundle bundle, IResultListener resultListener, boolean showToast) {
        sendFollowRequest(bundle, resultListener, showToast, "sns_relationship_follow_user_add");
    }

    // Shared by user and star follows. showToast is passed to FollowAddTask, and msg is passed to
    // FollowUserCallback.
    private void sendFollowRequest(Bundle bundle, IResultListener resultListener, boolean showToast, String msg) {
        BehaviorStat.getInstance().addDoWhatStat("用户关注", new String[0]);
        long targetUcid = bundle.getLong("targetUcid");
        FollowUserCallback callback = new FollowUserCallback(this, bundle, msg, targetUcid, resultListener);
        FollowAddTask task = new FollowAddTask(targetUcid, showToast);
        task.requestWithObjectCallback(callback);
    }

    private void showFollowCancelDialog(int textResId, MessageBoxDialog.ConfirmListener listener, MessageBoxDialog.KeyDownListener keyDownListener) {
        Context context = getEnvironment().getContext();
        // The negative button carries the unfollow text and the positive button the close text.
        // The confirm and key listeners are supplied by the caller.
        MessageBoxDialog msgDialog = new MessageBoxDialog(getEnvironment().getCurrentActivity(), true);
        msgDialog.setMessageHtml(context.getString(textResId));
        msgDialog.setNegativeText(context.getString(R.string.txt_follow_cancel_user));
        msgDialog.setPositiveText(context.getString(R.string.close));
        msgDialog.callback = listener;
        msgDialog.keyListener = keyDownListener;
        msgDialog.showWithOptions(true, false);
    }

    // The stat a1 and relation are read now and kept in the confirm listener. Unlike the unfollow
    // dialog, this one has no key listener.
    final void showBlacklistAddDialog(Bundle bundle, IResultListener resultListener) {
        String statA1 = bundle.getString("param_stat_a1");
        String relation = bundle.getString("relation");

        Context context = getEnvironment().getContext();
        MessageBoxDialog msgDialog = new MessageBoxDialog(getEnvironment().getCurrentActivity(), true);
        msgDialog.setMessageHtml(context.getString(R.string.txt_blacklist_add_confirm_msg));
        msgDialog.setNegativeText(context.getString(R.string.txt_black_user));
        msgDialog.callback = new BlacklistConfirmListener(this, bundle, statA1, relation, resultListener);
        msgDialog.showWithOptions(true, false);
    }

    @Override
    public void onNotify(Notification2 notification) {
        // The ucid defaults to 0 when the bundle lacks "targetUcid".
        long ucid = notification.bundle.getLong("targetUcid", 0);

        if ("sns_relationship_fans_added".equals(notification.id)) {
            RelationshipModel model = RelationshipModel.getInstance();

            StatLogger.logInfo("add new fans: %d", ucid);

            // Only a positive ucid is added to the new-fan lists, broadcast and appended to the
            // new-fans file on a background task. addFanToCache below runs even for 0.
            if (ucid > 0) {
                // 添加到最新粉丝数据，并广播新粉丝数变化
                model.newFans.add(ucid);
                model.cachedFans.add(ucid);
                Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_relationship_new_fans_count_changed"));

                String path = RelationshipModel.getNewFansFilePath();
                String data = String.valueOf(ucid);
                TaskExecutor.execute(new AppendLineTask(model, path, data));
            }

            // 添加到粉丝缓存
            RelationshipModel.getInstance().addFanToCache(ucid);
        } else if ("sns_relationship_fans_removed".equals(notification.id)) {
            // 仍在关注列表中的用户，广播好友删除
            if (RelationshipModel.getInstance().isFollowing(ucid)) {
                sendNotification("sns_relationship_friend_removed", notification.bundle);
            }

            // 从新粉丝列表和粉丝缓存中删除
            RelationshipModel.getInstance().removeNewFan(ucid);
            RelationshipModel.getInstance().removeFanFromCache(ucid);
        } else if ("sns_relationship_friend_added".equals(notification.id)) {
            // Rebroadcasts as sns_relationship_fans_added, an event this class subscribes to, only
            // when the user is not already a cached fan. This keeps a known fan from being counted
            // as new again.
            boolean cached = RelationshipModel.getInstance().isFanCached(ucid);
            if (!cached) {
                sendNotification("sns_relationship_fans_added", notification.bundle);
            }
        }
    }

    /**
     * 创建登录参数
     *
     * @param bundle 执行关注或加入黑名单操作的Bundle参数
     */
    private LoginParams createLoginRequest(Bundle bundle) {
        LoginParams request = new LoginParams(1);
        request.title = getEnvironment().getContext().getString(R.string.login);
        request.token = "";
        request.password = "floatview";

        // Copies the caller's param_stat_a1 into the login stat info, so the login stat carries
        // the same a1 as the follow or blacklist stat.
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = bundle.getString("param_stat_a1");
        request.statInfo = statInfo;
        return request;
    }

    // Only follow-user messages show a toast: the server message when present, otherwise a success
    // or failure string chosen by isSuccess. Star follows and other message types show nothing.
    static void showFollowResultToast(RelationshipController controller, String msgType, FollowUserResult result) {
        if ("sns_relationship_follow_user_add".equals(msgType)) {
            if (result.isSuccess()) {
                ToastUtil.show(!TextUtils.isEmpty(result.msg) ? result.msg
                        : controller.getEnvironment().getContext().getString(R.string.txt_follow_add_user_success));
            } else {
                ToastUtil.show(!TextUtils.isEmpty(result.msg) ? result.msg
                        : controller.getEnvironment().getContext().getString(R.string.txt_follow_add_user_fail));
            }
        } else {
            "sns_relationship_follow_star_add".equals(msgType);
        }
    }
}
