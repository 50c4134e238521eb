/*
 * Writes one BaseUserInfo to ChatUserDao as a queued Runnable, updating the row when isCached
 * finds it and inserting it otherwise, then notifies ChatUserModel's listeners under key.
 */
package cn.brivovia.im.biz.model;

import android.util.Log;
import android.util.Pair;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.storage.db.InstanceCache;

final class UserUpdateTask implements Runnable {
    final ChatUserModel owner;
    final BaseUserInfo info;
    final String key;

    UserUpdateTask(final ChatUserModel owner, final BaseUserInfo info, final String key) {
        this.owner = owner;
        this.info = info;
        this.key = key;
    }

    @Override
    public final void run() {
        Pair<Boolean, Boolean> pair;
        ChatUserDao chatUserDao = InstanceCache.getOrCreate(ChatUserDao.class);
        BaseUserInfo baseGroupInfo = info;
        // An error inside isCached reads as not cached, so such a user goes down the insert path.
        if (chatUserDao.isCached(baseGroupInfo)) {
            //update
            if (chatUserDao.update(baseGroupInfo) > 0) {
                // 执行更新成功
                pair = new Pair<>(true, true);
            } else {
                // 执行更新失败
                pair = new Pair<>(false, true);
            }
        } else {
            // insert
            if (chatUserDao.insert(baseGroupInfo) != -1) {
                // 执行插入成功
                pair = new Pair<>(true, false);
            } else {
                // 执行插入失败
                pair = new Pair<>(false, false);
            }
        }
        if (owner.debugEnabled) Log.d(owner.logTag, "updateGroupModel > sqlite exec status: " + pair.first);
        // Notification follows the update path only, whether or not a row changed; a user seen for
        // the first time is inserted without notifying, e.g. a user's first onModelUpdated inserts
        // silently and the next one notifies.
        if (pair.second) {
            if (owner.debugEnabled) Log.d(owner.logTag, "updateGroupModel > notifyUpdateObserver");
            owner.notifyListeners(key, info);
        }
    }
}
