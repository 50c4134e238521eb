/*
 * Persists one BaseGroupInfo as a queued Runnable, updating the ChatGroupDao row if the group is
 * cached and inserting it otherwise, then notifies the model's listeners for groupId.
 */
package cn.brivovia.im.biz.model;

import android.util.Log;
import android.util.Pair;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.storage.db.InstanceCache;

final class GroupUpdateTask implements Runnable {
    final ChatGroupModel model;
    final BaseGroupInfo groupInfo;
    final String groupId;

    GroupUpdateTask(ChatGroupModel model, BaseGroupInfo groupInfo, String groupId) {
        this.model = model;
        this.groupInfo = groupInfo;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        Pair<Boolean, Boolean> pair;
        ChatGroupDao chatGroupDao = InstanceCache.getOrCreate(ChatGroupDao.class);
        BaseGroupInfo baseGroupInfo = groupInfo;
        // pair.first records whether the SQL call succeeded, and pair.second whether the row
        // already existed.
        if (chatGroupDao.isGroupCached(baseGroupInfo)) {
            //update
            if (chatGroupDao.updateGroup(baseGroupInfo) > 0) {
                // 执行更新成功
                pair = new Pair<>(true, true);
            } else {
                // 执行更新失败
                pair = new Pair<>(false, true);
            }
        } else {
            // insert
            if (chatGroupDao.insertGroup(baseGroupInfo) != -1) {
                // 执行插入成功
                pair = new Pair<>(true, false);
            } else {
                // 执行插入失败
                pair = new Pair<>(false, false);
            }
        }
        if (model.debugEnabled) {
            Log.d(model.logTag, "updateGroupModel > sqlite exec status: " + pair.first);
        }
        // Listeners are notified only on the update path, even when update changed no row; a
        // first-time insert notifies no one. E.g. a new group is inserted silently, and the next
        // update for it then notifies.
        if (pair.second) {
            if (model.debugEnabled) {
                Log.d(model.logTag, "updateGroupModel > notifyUpdateObserver");
            }
            model.notifyListeners(groupId, groupInfo);
        }
    }
}
