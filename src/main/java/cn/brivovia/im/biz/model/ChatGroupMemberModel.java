/*
 * Keeps an in-memory, listener-backed cache of group members keyed by "ucid-groupId", built on
 * AbsCacheModel. fetchMemberInfo hands a GroupMemberExecutor to loadModelInfo. The executor reads
 * the member from ChatGroupMemberDao, joined with user fields from ChatUserModel; for remote loads
 * it first fetches the group from ChatGroupModel, so that GroupInfoLoadCallback can request the
 * member with the group's type. invalidateMember evicts cache entries and records pending group or
 * member ids in two sets, which the next matching fetchMemberInfo consumes to force a remote load.
 * onModelUpdated caches a fresh member, persists it through MemberUpdateTask and pushes its user
 * fields to ChatUserModel.
 */
package cn.brivovia.im.biz.model;

import android.util.Log;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.TaskExecutor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Provide a observable data model.
 */
public final class ChatGroupMemberModel extends AbsCacheModel<GroupMemberInfo> {
    private static ChatGroupMemberModel instance;

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static ChatGroupMemberModel getInstance() {
        if (instance == null) {
            instance = new ChatGroupMemberModel();
        }
        return instance;
    }

    private ChatGroupMemberModel() {
        super((byte) 0);
    }

    @Override
    protected final String getTag() {
        return "ChatGroupMemberModel";
    }

    /**
     * 用于群成员更新
     */
    private Set<Long> groupIds = new HashSet<>(12);

    /**
     * 用于单个群成员更新
     */
    private Set<Long> ucids = new HashSet<>(12);


    /**
     * Builds the key shared by the listeners, the memory cache and MemberUpdateTask; for ucid 7
     * and group 30, the key is "7-30".
     */
    static String buildCacheKey(long ucid, long groupId) {
        return String.valueOf(ucid) + "-" + String.valueOf(groupId);
    }

    /**
     * register an update observer
     *
     * @param listener DataReceiver interface
     */
    public final void loadMember(long ucid, long groupId, DataReceiver<GroupMemberInfo> listener) {
        // Registers the listener under the member's key through addListener; no load is started
        // here.
        super.addListener(buildCacheKey(ucid, groupId), listener);
    }

    public final void observeMember(long ucid, long groupId, DataReceiver<GroupMemberInfo> listener) {
        // Removes the listener from the member's key through removeListener.
        super.removeListener(buildCacheKey(ucid, groupId), listener);
    }

    /**
     * Activate the model.
     *
     * @param ucid            long value
     * @param groupId         long value
     * @param forceRemoteLoad true to load the info from remote
     */
    public final void fetchMemberInfo(long ucid, long groupId, boolean forceRemoteLoad, DataListener<GroupMemberInfo> listener) {
        // a pending invalidation forces a remote load
        if (groupIds.contains(groupId)) {
            // The group set is checked first. If both ids are pending, only the group entry is
            // consumed and the ucid stays pending for a later call: for example, pending groupIds
            // {5} and ucids {7}, then fetchMemberInfo(7, 5, ...), leaves ucid 7 in the set.
            groupIds.remove(groupId);
            forceRemoteLoad = true;
        } else if (ucids.contains(ucid)) {
            ucids.remove(ucid);
            forceRemoteLoad = true;
        }
        loadModelInfo(new GroupMemberExecutor(ucid, groupId), forceRemoteLoad, listener);
    }


    /**
     * Matching is by substring anywhere in the key, not only at its start. The loop walks the keys
     * of snapshot() rather than the live cache while it removes entries.
     */
    private void removeCachedKeys(String prefix, String excludeKey) {
        Map<String, GroupMemberInfo> cacheMap = memoryCache.snapshot();
        Set<String> keys = cacheMap.keySet();
        for (String key : keys) {
            if (excludeKey != null && key.equals(excludeKey)) {
                continue;
            }
            if (key.contains(prefix)) {
                memoryCache.remove(key);
            }
        }
    }

    /**
     * The action depends on which ids are positive. With only ucid positive, every key containing
     * the ucid is evicted and the ucid is marked. With both positive, the single "ucid-groupId"
     * key is evicted and the group is marked. With only groupId positive, every key containing the
     * group id is evicted and the group is marked. With both at or below zero, nothing happens.
     */
    public final void invalidateMember(long ucid, long groupId) {
        if (groupId <= 0) {
            if (ucid > 0) {
                removeCachedKeys(String.valueOf(ucid), null);
                ucids.add(ucid);
            }
        } else {
            if (ucid > 0) {
                removeCachedKeys(buildCacheKey(ucid, groupId), null);
            } else {
                removeCachedKeys(String.valueOf(groupId), null);
            }
            groupIds.add(groupId);
        }
    }

    /**
     * Loads a group member for the model.
     */
    final class GroupMemberExecutor extends ModelLoader {
        /**
         * ucid and groupId are also read by GroupInfoLoadCallback when it builds the remote member
         * request.
         */
        final long ucid;
        final long groupId;

        GroupMemberExecutor(long ucid, long groupId) {
            super();
            this.ucid = ucid;
            this.groupId = groupId;
        }

        @Override
        final boolean shouldSkip() {
            // Both ids must be positive; a zero or negative id in either skips the load.
            return ucid <= 0 || groupId <= 0;
        }

        @Override
        final String getKey() {
            return buildCacheKey(ucid, groupId);
        }

        @Override
        final Object loadLocal() {
            // A stored member is returned only when ChatUserModel also has the user, whose name,
            // logo, gender and age are then copied in. Without that user the method returns null,
            // even though the member row exists.
            GroupMemberInfo member = InstanceCache.getOrCreate(ChatGroupMemberDao.class).queryMember(ucid, groupId);
            if (member != null) {
                BaseUserInfo baseUserInfo = ChatUserModel.getInstance().getUser(ucid);
                if (baseUserInfo != null) {
                    member.userName = baseUserInfo.name;
                    member.logoUrl = baseUserInfo.logoUrl;
                    member.gender = baseUserInfo.gender;
                    member.age = baseUserInfo.age;
                } else {
                    member = null;
                }
            }
            return member;
        }

        @Override
        final void fetch(boolean lazyMode, final LoadCallback callback) {
            // Fetches the group first, without forcing a remote load, because the member request
            // needs its groupType. The lazyMode flag is passed on as GroupInfoLoadCallback's
            // clearCache.
            ChatGroupModel.getInstance().fetchGroup(groupId, false, new GroupInfoLoadCallback(this, lazyMode, callback));
        }

        /**
         * Passes the remote member result on to the load callback.
         */
        final class GroupMemberInfoLoadCallback extends LoadCallback<GroupMemberInfo> {
            GroupMemberInfoLoadCallback(LoadCallback callback) {
                super(callback);
            }

            @Override
            protected final void onRemoteResultSuccess() {
                onResult((GroupMemberInfo) result);
            }

            @Override
            protected final void onRemoteResultFail() {
                // A failed remote member request is reported to the wrapped callback as a null
                // result.
                onResult((GroupMemberInfo) null);
            }
        }
    }

    @Override
    public final void onModelUpdated(GroupMemberInfo data) {
        GroupMemberInfo model = (GroupMemberInfo) data;
        if (model != null) {
            if (debugEnabled) {
                Log.d(logTag, "updateModelInfo > start");
            }
            //save and notify
            String key = buildCacheKey(model.ucid, model.groupId);
            // The fresh entry is cached first and excluded from the eviction below, which drops
            // the other cached entries whose keys contain this ucid, such as the same user in
            // other groups.
            memoryCache.put(key, model);
            removeCachedKeys(String.valueOf(model.ucid), key);
            // Writing to the database and notifying listeners are handed to MemberUpdateTask
            // through TaskExecutor.
            TaskExecutor.execute(10, new MemberUpdateTask(this, model, key));
            // The user fields carried on the member are passed on to ChatUserModel as a
            // BaseUserInfo with the same ucid.
            BaseUserInfo baseUserInfo = new BaseUserInfo();
            baseUserInfo.ucid = model.ucid;
            baseUserInfo.name = model.userName;
            baseUserInfo.logoUrl = model.logoUrl;
            baseUserInfo.gender = model.gender;
            baseUserInfo.age = model.age;
            ChatUserModel.getInstance().onModelUpdated(baseUserInfo);
        }
    }

}
