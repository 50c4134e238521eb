/*
 * Caches group info in memory under the group id string and serves listeners through
 * AbsCacheModel. fetchGroup passes a GroupExecutor to loadModelInfo; the executor reads the group
 * from ChatGroupDao locally, or asks the framework navigator for it remotely. onModelUpdated puts
 * a new group into the cache and hands persistence to GroupUpdateTask. ChatGroupMemberModel calls
 * fetchGroup to learn a group's type before requesting a member.
 */
package cn.brivovia.im.biz.model;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.TaskExecutor;

/**
 * Observable cache of group info.
 */
public final class ChatGroupModel extends AbsCacheModel<BaseGroupInfo> {
    private static ChatGroupModel instance;

    public static ChatGroupModel getInstance() {
        if (instance == null) {
            instance = new ChatGroupModel();
        }
        return instance;
    }

    private ChatGroupModel() {
        super((byte) 0);
    }

    @Override
    protected final String getTag() {
        return "ChatGroupModel";
    }

    @Override
    public final void onModelUpdated(BaseGroupInfo data) {
        BaseGroupInfo model = (BaseGroupInfo) data;
        if (model != null) {
            if (debugEnabled) {
                Log.d(logTag, "updateGroupModel > start");
            }
            //save and notify
            String key = String.valueOf(model.groupId);
            // The key is the plain group id, such as "30" for group 30, matching
            // GroupExecutor.getKey; GroupUpdateTask receives the same key.
            memoryCache.put(key, model);
            TaskExecutor.execute(10, new GroupUpdateTask(this, model, key));
        }
    }

    /**
     * register an update observer
     *
     * @param listener update observer
     */
    public final void loadGroup(long groupId, DataReceiver<BaseGroupInfo> listener) {
        // Registers the listener under the group id key; no load is started here.
        super.addListener(String.valueOf(groupId), listener);
    }
    public final void observeGroup(long groupId, DataReceiver<BaseGroupInfo> listener) {
        super.removeListener(String.valueOf(groupId), listener);
    }
    public final void fetchGroup(long groupId, boolean forceRemoteLoad, DataListener<BaseGroupInfo> listener) {
        loadModelInfo(new GroupExecutor(groupId), forceRemoteLoad, listener);
    }
    /**
     * Loads a group for the model.
     */
    final class GroupExecutor extends ModelLoader {
        final long groupId;

        @Override
        final Object loadLocal() {
            ChatGroupDao dao = InstanceCache.getOrCreate(ChatGroupDao.class);
            return dao.queryGroup(groupId);
        }

        GroupExecutor(long groupId) {
            super();
            this.groupId = groupId;
        }

        @Override
        final boolean shouldSkip() {
            // Only ids below zero are skipped, so group 0 still goes through local and remote
            // loading.
            return groupId < 0;
        }

        @Override
        final String getKey() {
            return String.valueOf(groupId);
        }

        @Override
        final void fetch(boolean forceRemoteLoad, final LoadCallback listener) {
            // The request carries group_id, and forceRemoteLoad is sent as clear_cache. On success
            // the callback passes the result to onResult; on failure it passes null.
            Bundle data = new Bundle();
            data.putLong("group_id", groupId);
            data.putBoolean("clear_cache", forceRemoteLoad);
            Framework.getInstance().getNavigator().sendMessageForResult("im_group_request_get_simple_group_info", data, new LoadCallback<BaseGroupInfo>(listener) {
                @Override
                protected final void onRemoteResultSuccess() {
                    onResult((BaseGroupInfo) result);
                }
                @Override
                protected final void onRemoteResultFail() {
                    onResult((BaseGroupInfo) null);
                }
            });
        }
    }



}
