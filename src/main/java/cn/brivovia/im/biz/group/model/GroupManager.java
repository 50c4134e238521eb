/*
 * Singleton entry point for group data. Each public method builds a group request and sends it
 * through its request class, NetworkDispatcher or GuildManager, handing the answer to a small
 * callback class that shapes it for an IResultListener or a GroupDataCallback. For group types 2
 * and 3, member lookups first ask GuildManager for the guild id and then send the member-detail
 * request with it; other types use guild id 0. The four member comparators are shared static
 * instances used for sorting member lists. Cache clearing goes through clearCache, which queues a
 * background task.
 */
package cn.brivovia.im.biz.group.model;

import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.im.biz.common.callback.GroupDataCallback;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import java.util.Comparator;
import java.util.List;

public class GroupManager {
    /**
     * Stateless shared comparators; GroupMemberListCallback uses relatedLevelComparator for sort
     * type 1 and roleLevelComparator otherwise.
     */
    public static final Comparator<GroupMemberInfo> guildLevelComparator = new GuildLevelComparator();
    /**
     * Created lazily by getInstance.
     */
    private static GroupManager instance;
    public static final Comparator<GroupMemberInfo> relatedLevelComparator = new MemberLevelComparator();
    public static final Comparator<GroupMemberInfo> roleGuildLevelComparator = new GuildRoleLevelComparator();
    public static final Comparator<GroupMemberInfo> roleLevelComparator = new MemberRoleLevelComparator();

    /** Group member detail for the group type: types 2 and 3 (guild, army) go with the guild id. */
    public final void loadMemberDetail(long groupId, int requestType, long userId, boolean forceFetch, IResultListener listener) {
        switch (requestType) {
            case 2:
            case 3:
                // The detail request is left to GroupIdLoadCallback, which receives the guild id.
                GuildManager.getInstance().loadGuildId(new GroupIdLoadCallback(this, groupId, requestType, userId, forceFetch, listener));
                return;
            default:
                // Guild id 0 is passed for types without a guild.
                loadMemberDetail(this, groupId, requestType, userId, 0, forceFetch, listener);
                return;
        }
    }

    /**
     * Shared by both paths above, so the member-detail request and its callback are built in one
     * place.
     */
    static void loadMemberDetail(GroupManager manager, long groupId, int requestType, long userId, long guildId, boolean forceFetch, IResultListener listener) {
        new GroupMemberDetailRequest(userId, requestType, groupId, guildId).setForceRequest(forceFetch).requestWithObjectCallback(new GroupMemberInfoFetchCallback(manager, listener));
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static GroupManager getInstance() {
        if (instance == null) {
            synchronized (GroupManager.class) {
                if (instance == null) {
                    instance = new GroupManager();
                }
            }
        }
        return instance;
    }

    private GroupManager() {
    }

    /**
     * The listener gets baseGroupInfo or error_message; see GroupInfoCallback.
     */
    public final void fetchGroupInfo(long groupId, boolean forceFetch, IResultListener listener) {
        new GroupBasicInfoRequest2(groupId).setForceRequest(forceFetch).requestWithObjectCallback(new GroupInfoCallback(this, listener));
    }

    public final void sendGroupRequest(long groupId, int requestType, long userId, long guildId, IResultListener listener) {
        new GroupCombineInfoRequest(userId, guildId, groupId, requestType).execute(new ArmyGuildInfoCallback(this, listener));
    }

    public final void fetchGroupMember(long groupId, long userId, boolean forceFetch, IResultListener listener) {
        new GetGroupMemberRequest(groupId, userId).setForceRequest(forceFetch).requestWithObjectCallback(new GroupMemberInfoFetchCallback(this, listener));
    }

    public final void loadGroupList(GroupDataCallback<List<GroupInfo>> groupDataCallback, boolean forceFetch, boolean sendBroadcast) {
        StatLogger.info("start load group list, forceFetch=%b, sendBroadcast=%b", Boolean.valueOf(forceFetch), Boolean.valueOf(sendBroadcast));
        // Same list request as the listener variant below, but answered through
        // GroupListCacheCallback.
        NetworkDispatcher.getInstance().dispatch(createGroupListRequest(forceFetch), new GroupListCacheCallback(this, forceFetch, sendBroadcast, groupDataCallback));
    }

    /**
     * Type 40020 against group.member.get with only groupId; the answer goes straight to the
     * caller's RequestFinishListener.
     */
    public static void loadGroupInfo(long groupId, RequestManager.RequestFinishListener requestFinishListener) {
        Request request = new Request(40020);
        request.setRequestPath("/api/group.member.get");
        request.put("groupId", groupId);
        NetworkDispatcher.getInstance().sendRequest(request, requestFinishListener);
    }

    /**
     * The request of the signed-in user's groups (GroupListRequest, type 40006); with forceFetch
     * the cached answer is not used.
     */
    public static Request createGroupListRequest(boolean forceFetch) {
        Request request = new Request(40006);
        request.setRequestPath("/api/group.member.myGroupList");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setForceRequestEnabled(forceFetch);
        return request;
    }

    /** Loads the group list and hands it to the listener as "groupList". */
    public final void loadGroupList(boolean forceFetch, boolean sendBroadcast, IResultListener listener) {
        NetworkDispatcher.getInstance().dispatch(createGroupListRequest(forceFetch), new GroupListCallback(this, forceFetch, listener, sendBroadcast));
    }

    public final void loadGroupDetail(long groupId, long userId, int requestType) {
        // Types 2 and 3 need the guild id to rebuild the member-detail request whose cache is
        // cleared.
        switch (requestType) {
            case 2:
            case 3:
                GuildManager.getInstance().loadGuildId(new GuildGroupLoadCallback(this, groupId, requestType, userId));
                return;
            default:
                // Other types clear the cached GetGroupMemberRequest for the same group and user.
                clearCache(new GetGroupMemberRequest(groupId, userId).getRequest());
                return;
        }
    }

    final void clearCache(Request request) {
        // Runs as a ClearRequestCacheTask at BACKGROUND priority.
        TaskExecutor.execute(new ClearRequestCacheTask(this, TaskPriority.BACKGROUND, request));
    }

    public final void searchGroupsByLocation(int searchType, String keyword, double lng, double lat, IResultListener listener) {
        SearchGroupRequest searchGroupRequest = new SearchGroupRequest();
        // A search type of zero or below falls back to type 1.
        if (searchType > 0) {
            searchGroupRequest.searchType = searchType;
        } else {
            searchGroupRequest.searchType = 1;
        }
        // An empty or null keyword leaves the request's own keyword value.
        if (!TextUtils.isEmpty(keyword)) {
            searchGroupRequest.keyword = keyword;
        }
        searchGroupRequest.lng = lng;
        searchGroupRequest.lat = lat;
        // Results reach the listener as list plus resultCode 2000000, or as status, resultCode and
        // msgs on error.
        searchGroupRequest.requestWithListCallback(new SearchGroupCallback(this, listener));
    }
}
