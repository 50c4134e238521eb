/*
 * Writes one member into ChatGroupMemberDao and, when a row already existed, notifies the model's
 * listeners for its cache key. ChatGroupMemberModel.onModelUpdated creates the task after caching
 * the member, and run chooses between update and insert by asking isMemberCached.
 */
package cn.brivovia.im.biz.model;

import android.util.Log;
import android.util.Pair;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.storage.db.InstanceCache;

/**
 * 群成员更新任务
 */
final class MemberUpdateTask implements Runnable {

    final ChatGroupMemberModel owner;

    final GroupMemberInfo memberInfo;

    final String cacheKey;

    MemberUpdateTask(ChatGroupMemberModel owner, GroupMemberInfo memberInfo, String cacheKey) {
        this.owner = owner;
        this.memberInfo = memberInfo;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        // status.first records whether the SQL write succeeded and status.second whether a row was
        // already stored; for example, an update that matches no rows gives (false, true).
        Pair<Boolean, Boolean> status;
        ChatGroupMemberDao dao = InstanceCache.getOrCreate(ChatGroupMemberDao.class);
        GroupMemberInfo infos = memberInfo;
        if (dao.isMemberCached(infos)) {
            int count = dao.updateMember(infos);
            if (count <= 0) {
                status = new Pair<>(false, true);
            } else {
                status = new Pair<>(true, true);
            }
        } else {
            long result = dao.insertMember(infos);
            if (result == -1) {
                status = new Pair<>(false, false);
            } else {
                status = new Pair<>(true, false);
            }
        }
        if (owner.debugEnabled) {
            Log.d(owner.logTag, "updateModelInfo > sqlite exec status: " + status.first);
        }
        // Notification follows only the update path, whether or not the update changed a row; a
        // fresh insert sends none.
        if (status.second) { // the record already existed
            if (owner.debugEnabled) {
                Log.d(owner.logTag, "updateModelInfo > notifyUpdateObserver");
            }
            owner.notifyListeners(cacheKey, memberInfo);
        }
    }

}
