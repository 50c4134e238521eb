/*
 * Routes friend actions by name to network requests, a task or local model lookups. Most
 * asynchronous actions build a two-stage chain: a request listener reads the reply for its request
 * type and calls an inner callback, which packs the answer into a Bundle for the caller's
 * IResultListener. FriendModel is the shared state: its friendMap serves the synchronous is-friend
 * check and the info-change comparison, and its loaded flag is reset when relationship events
 * arrive.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.friend.model.FriendListRequestListener;
import cn.brivovia.im.biz.friend.model.FriendModel;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.UserInfoOperation;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The three subscribed events are the ones onNotify reacts to; the controller list names the
 * actions handleMessage dispatches.
 */
@EventSubscriber(value = {
    "sns_relationship_friend_added", "sns_relationship_friend_removed", "base_biz_user_remark_changed"
})
@ControllerList(value = {
    "im_friend_fetch_user_info",
    "im_friend_check_can_apply",
    "im_friend_check_can_chat",
    "im_friend_delete_friend",
    "im_friend_load_friend_list_data",
    "im_friend_check_is_friend",
    "im_friend_check_is_support_im",
    "im_friend_update_friend_info",
    "im_friend_check_is_support_im",
    "im_friend_update_friend_info",
    "im_friend_chat"
})
public class FriendController extends BaseController {
    // Each branch reads its own keys from bundle and returns at once; results reach callback later
    // on the network or task path, while update_friend_info and chat answer by notification or
    // navigation instead.
    @Override
    public void handleMessage(final String actionName, Bundle bundle, final IResultListener callback) {
        if ("im_friend_fetch_user_info".equals(actionName)) {
            final long ucid = bundle.getLong("ucid");
            // clear_cache turns into a forced request; the ucid also goes to the callback so the
            // result is stamped with it.
            new UserInfoOperation(ucid).setForceRequest(bundle.getBoolean("clear_cache")).
                    requestWithObjectCallback(new FetchUserInfoCallback(this, callback, ucid));

        } else if ("im_friend_check_can_apply".equals(actionName)) {
            CanApplyCallback cb_ = new CanApplyCallback(this, callback);
            // The request callback feeds CanApplyCallback, which writes the caller's Bundle; the
            // verification path reuses the same inner callback.
            CanApplyRequestCallback canApplyRequestCallback = new CanApplyRequestCallback(this, cb_);
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            Request request = new Request(40014);
            request.setRequestPath("/api/friend.basic.checkCanApply");
            // Both caches are disabled for this check, as for delete, is-friend and chat.
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            dispatcher.sendRequest(request, canApplyRequestCallback);

        } else if ("im_friend_check_can_chat".equals(actionName)) {
            // No request is sent here; CanChatTask answers true on the executor with
            // TaskPriority.DEFAULT.
            TaskExecutor.execute(100, new CanChatTask(this, "Prompt[handleMessage]", TaskPriority.DEFAULT, callback));

        } else if ("im_friend_check_is_support_im".equals(actionName)) {
            long ucid = bundle.getLong("ucid");
            SupportImCallback cb_ = new SupportImCallback(this, callback);
            SupportImRequestCallback supportImRequestCallback = new SupportImRequestCallback(this, cb_);
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            Request request = new Request(40026);
            request.setRequestPath("/api/friend.basic.checkIsSupportIm");
            request.put("friendUcid", ucid);
            // Unlike the other requests, the cache flags are left at the Request defaults.
            dispatcher.sendRequest(request, supportImRequestCallback);
        } else if ("im_friend_update_friend_info".equals(actionName)) {
            BaseUserInfo baseUserInfo = bundle.getParcelable("base_info");
            if (baseUserInfo != null) {
                FriendModel friendModel = FriendModel.getInstance();
                // The map is created lazily so the lookup below never runs on a null map.
                if (friendModel.friendMap == null) {
                    friendModel.friendMap = new HashMap<>();
                }
                FriendInfo old = friendModel.friendMap.get(baseUserInfo.getUcid());
                // old is null when the ucid is not in the map, so an unknown user always triggers
                // the notification. The notification carries the incoming info, not the stored
                // entry.
                if (!baseUserInfo.equals(old)) {
                    Bundle data = new Bundle();
                    data.putParcelable("base_info", baseUserInfo);
                    sendNotification("im_friend_info_change", data);
                }
            }

        } else if ("im_friend_load_friend_list_data".equals(actionName)) {
            // This is the only branch that accepts a null bundle, treating it as no cache removal.
            boolean isRemoveCache = bundle != null && bundle.getBoolean("isRemoveCache");
            FriendListCallback cb_ = new FriendListCallback(this, callback);
            FriendModel friendModel = FriendModel.getInstance();
            Request request = new Request(41001);
            request.setRequestPath("/api/friend.basic.list");
            request.setMemoryCacheEnabled(true);
            request.setDataCacheEnabled(true);
            // ensureInitialized precedes getUcid, and the cache key is that ucid, so each
            // account's cached list is kept under its own key; the list is cached in memory and
            // data stores with cache time 10800.
            AccountInitTask.getInstance().ensureInitialized();
            request.setCacheKey(String.valueOf(AccountUtils.getUcid()));
            request.setCacheTime(10800);
            request.put("param_json", new JSONObject().toString());
            if (isRemoveCache) {
                // isRemoveCache forces a network fetch even though caching stays enabled.
                request.setForceRequestEnabled(true);
            }
            // FriendListRequestListener receives the shared FriendModel alongside the result
            // callback.
            NetworkDispatcher.getInstance().sendRequest(request, new FriendListRequestListener(friendModel, cb_));

        } else if ("im_friend_delete_friend".equals(actionName)) {
            final long ucid = bundle.getLong("ucid");
            DeleteFriendCallback cb_ = new DeleteFriendCallback(this, callback);
            // The ucid goes to the request callback too, so it can remove the local conversation
            // on success.
            DeleteFriendRequestCallback deleteFriendRequestCallback = new DeleteFriendRequestCallback(this, ucid, cb_);
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            Request request = new Request(40018);
            request.setRequestPath("/api/friend.basic.delete");
            request.put("ucid", ucid);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            dispatcher.sendRequest(request, deleteFriendRequestCallback);

        } else if ("im_friend_check_is_friend".equals(actionName)) {
            final long ucid = bundle.getLong("ucid");
            IsFriendCallback cb_ = new IsFriendCallback(this, callback);
            IsFriendRequestCallback isFriendRequestCallback = new IsFriendRequestCallback(this, cb_);
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            Request request = new Request(40024);
            request.setRequestPath("/api/friend.basic.isFriend");
            request.put("ucid", ucid);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            // This is the network is-friend check; handleMessageSync answers the same action name
            // from the local map instead.
            dispatcher.sendRequest(request, isFriendRequestCallback);

        } else if ("im_friend_chat".equals(actionName)) {
            long uid = bundle.getLong("ucid");
            int userType = bundle.getInt("type");
            long gameId = bundle.getLong("game_id");
            final String statKey = bundle.getString("state");

            // The outcome drives navigation in ChatEntryCallback rather than a reply through the
            // caller's listener.
            ChatEntryCallback cb_ = new ChatEntryCallback(this, uid, userType, statKey, gameId);
            CanChatRequestCallback canChatRequestCallback = new CanChatRequestCallback(this, cb_);
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            Request request = new Request(40031);
            request.setRequestPath("/api/friend.basic.checkCanChat");
            request.put("ucid", uid);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            dispatcher.sendRequest(request, canChatRequestCallback);
        }
    }

    // Only im_friend_check_is_friend is answered synchronously, from friendMap alone: a null map
    // or an absent ucid gives result false, and a missing ucid key reads as 0. Other actions
    // return the shared empty Bundle.
    @Override
    public Bundle handleMessageSync(String action, Bundle bundle) {
        Bundle result;
        if ("im_friend_check_is_friend".equals(action)) {
            long ucid = bundle.getLong("ucid", 0);
            boolean isFriend = false;
            FriendModel friendModel = FriendModel.getInstance();
            if (friendModel.friendMap != null) {
                isFriend = friendModel.friendMap.containsKey(ucid);
            }
            result = new Bundle();
            result.putBoolean("result", isFriend);
        } else {
            result = Bundle.EMPTY;
        }
        return result;
    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("sns_relationship_friend_added".equals(notification.id) || "sns_relationship_friend_removed".equals(notification.id)
                || "base_biz_user_remark_changed".equals(notification.id)) {
            // loaded is cleared before the broadcast, so anything reloading on
            // im_friend_list_change sees the model as stale.
            FriendModel.getInstance().loaded = false;
            sendNotification("im_friend_list_change", Bundle.EMPTY);
        }
    }
}
