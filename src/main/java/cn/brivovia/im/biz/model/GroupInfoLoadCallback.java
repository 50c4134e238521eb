/*
 * Bridges the two steps of a remote member load: it waits for the member's group from
 * ChatGroupModel, then sends the member request, which needs the group's type. It holds the
 * GroupMemberExecutor that supplies the ids, the clearCache flag and the executor's LoadCallback.
 * The reply goes to a GroupMemberInfoLoadCallback bound to that executor.
 */
package cn.brivovia.im.biz.model;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

/**
 * Receives the group of a member, then requests the member info from remote.
 */
final class GroupInfoLoadCallback implements DataListener<BaseGroupInfo> {
    final ChatGroupMemberModel.GroupMemberExecutor executor;
    final boolean clearCache;
    final AbsCacheModel.ModelLoader.LoadCallback callback;

    GroupInfoLoadCallback(ChatGroupMemberModel.GroupMemberExecutor executor, boolean clearCache, AbsCacheModel.ModelLoader.LoadCallback callback) {
        this.executor = executor;
        this.clearCache = clearCache;
        this.callback = callback;
    }

    @Override
    public final void onDataLoaded(BaseGroupInfo model) {
        // 从群信息中获取groupType
        if (model != null) {
            // The bundle carries ucid, group_type, group_id and clear_cache. The reply callback is
            // built with executor.new, so it is an inner instance of this same executor.
            int groupType = model.groupType;
            ChatGroupMemberModel.GroupMemberExecutor executor = this.executor;
            long ucid = executor.ucid;
            long groupId = this.executor.groupId;
            boolean clearCache = this.clearCache;
            AbsCacheModel.ModelLoader.LoadCallback cb = this.callback;
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", ucid);
            bundle.putInt("group_type", groupType);
            bundle.putLong("group_id", groupId);
            bundle.putBoolean("clear_cache", clearCache);
            Framework.getInstance().getNavigator().sendMessageForResult("im_group_request_get_group_member_info", bundle, executor.new GroupMemberInfoLoadCallback(cb));
        } else {
            // Without a group, no member request is sent and the load ends with a null result.
            if (ChatGroupMemberModel.getInstance().debugEnabled) {
                Log.d(ChatGroupMemberModel.getInstance().logTag, "fetchRemoteModelInfo # fail !!! --> can not load group from GroupModel");
            }
            this.callback.onResult(null);
        }
    }

    /**
     * Later group updates are ignored, so only the loaded result can trigger the member request.
     */
    @Override
    public final void onDataUpdated(BaseGroupInfo model) {
        //ignore
    }
}
