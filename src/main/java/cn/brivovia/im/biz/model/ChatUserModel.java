/*
 * Caches chat user records as an AbsCacheModel keyed by the decimal string of the user id. Reads
 * try memoryCache first, then ChatUserDao. Loads go through ChatUserExecutor, which either reads
 * the local table or sends the im_friend_fetch_user_info message over the navigator.
 * onModelUpdated stores a record in memory at once and queues UserUpdateTask to persist it and
 * notify the listeners registered under the same key.
 */
package cn.brivovia.im.biz.model;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.storage.db.InstanceCache;

public final class ChatUserModel extends AbsCacheModel<BaseUserInfo> {

    private static ChatUserModel instance;

    public static ChatUserModel getInstance() {
        if (instance == null) instance = new ChatUserModel();
        return instance;
    }

    @Override protected String getTag() {
        return "ChatUserModel";
    }

    private ChatUserModel() { }

    /**
     * 关注用户信息变更
     * @param userId 用户ID
     * @param receiver 接收通知的接口
     */
    public void register(long userId, DataReceiver<BaseUserInfo> receiver) {
        // The key must match the one built by onModelUpdated and getKey, String.valueOf of the id
        // (42 gives "42"), or the receiver never hears of updates.
        addListener(String.valueOf(userId), receiver);
    }

    /**
     * 取消关注用户信息变更
     * @param userId 用户ID
     * @param receiver 接收通知的接口
     */
    public void unregister(long userId, DataReceiver<BaseUserInfo> receiver) {
        removeListener(String.valueOf(userId), receiver);
    }

    /**
     * 获得会员信息
     *
     * @param ucid 要获得会员的用户ID
     * @return 返回 BaseUserInfo，如果存储中什么都没有，则返回 null。
     */
    public BaseUserInfo getUser(long ucid) {
        String key = String.valueOf(ucid);
        // A database hit is returned without being added to memoryCache by this method.
        BaseUserInfo userInfo = memoryCache.get(key);
        if (userInfo == null) {
            userInfo = InstanceCache.getOrCreate(ChatUserDao.class).queryByUcid(ucid);
        }
        return userInfo;
    }

    /**
     * 获得该聊天用户数据
     *
     * @param userId   用户ID
     * @param future   异步回调时使用
     * @param clearCache 是否清空缓存
     */
    public void load(long userId, boolean clearCache, DataListener<BaseUserInfo> future) {
        loadModelInfo(new ChatUserExecutor(userId), clearCache, future);
    }

    @Override public void onModelUpdated(BaseUserInfo userInfo) {
        if (userInfo == null) return;
        if (debugEnabled) Log.d(logTag, "updateGroupModel > start");
        String key = String.valueOf(userInfo.ucid);
        // The memory copy is set before the database task runs, so getUser sees the new data
        // immediately while the write happens later on TaskExecutor.
        memoryCache.put(key, userInfo);
        TaskExecutor.execute(10, new UserUpdateTask(this, userInfo, key));
    }

    final class ChatUserExecutor extends ModelLoader {

        ChatUserExecutor(long userId) {
            this.userId = userId;
        }

        final long userId;

        @Override final boolean shouldSkip() {
            // Ids of zero or below are not loaded at all.
            return userId <= 0;
        }

        @Override final String getKey() {
            return String.valueOf(userId);
        }

        @Override final void fetch(boolean clearCache, final LoadCallback loadCallback) {
            Bundle args = new Bundle();
            args.putLong("ucid", userId);
            args.putBoolean("clear_cache", clearCache);
            // The user comes back under "base_info"; a failed request reports null.
            Framework.getInstance().getNavigator().sendMessageForResult("im_friend_fetch_user_info", args,
                    new LoadCallback<BaseUserInfo>(loadCallback) {
            });
        }

        @Override final Object loadLocal() {
            return InstanceCache.getOrCreate(ChatUserDao.class).queryByUcid(userId);
        }
    }
}
