/*
 * Dispatches each group action either to GroupManager or GroupManager2 or to a request sent
 * straight through NetworkDispatcher; answers reach the callback asynchronously through the
 * managers, wrapper listeners or the request listener. The data bundle is never null after the
 * first step, and the group id is read once before dispatch for every action. Member operations
 * share manageMember, which builds a JSON parameter string and answers through answer.
 * alsoAsResult wraps a callback so the value under a named key is also found under "result".
 */
package cn.brivovia.im.biz.group;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.model.GroupManager;
import cn.brivovia.im.biz.group.model.GroupManager2;
import cn.brivovia.im.biz.group.model.GroupMemberListCallback2;
import cn.brivovia.im.biz.group.model.GroupSupportResultListener;
import cn.brivovia.im.biz.group.model.ResultCodeCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the group messages of the chat screens. Keys: "group_id" (or "groupId"), "ucid",
 * "guildId", "type"/"group_type", "clear_cache"/"force_fetch". Member operations
 * ("im_group_group_member_manage", the two ban messages, "im_group_unbind_game") post to their
 * "generic_url" and answer {result, result_msg}.
 */
@ControllerList(value = {
        "im_group_check_qualification_and_navigate_to_create_group",
        "im_group_get_info",
        "im_group_get_member_list",
        "im_group_group_member_manage",
        "im_group_ban_group_member",
        "im_group_guild_ban_group_member",
        "im_group_request_apply_join_group",
        "im_group_request_get_group_member_info",
        "im_group_request_get_simple_group_info",
        "im_group_request_load_group_list",
        "im_group_unbind_game",
        "im_search_group_by_group_id",
})
public class GroupController extends BaseController {

    @Override
    public void handleMessage(String action, Bundle data, IResultListener callback) {
        // Replacing null lets every later get return its default (0, false, null) instead of
        // throwing.
        if (data == null) {
            data = new Bundle();
        }
        // "group_id" wins when both keys are present; with neither the id is 0, e.g. {groupId: 7}
        // gives 7.
        long groupId = data.containsKey("group_id") ? data.getLong("group_id") : data.getLong("groupId");
        GroupManager manager = GroupManager.getInstance();
        if ("im_group_check_qualification_and_navigate_to_create_group".equals(action)) {
            // The callback is not passed on, so this action sends the caller no answer from here.
            GroupManager2.getInstance().checkCanCreate(data.getInt("game_id"), data.getString("game_name"),
                    data.getBoolean("is_pull_up"), data.getString("stat_bind_action"), data.getLong("im_subject_id"),
                    data.getString("bundle_group_summary"));
        } else if ("im_group_get_info".equals(action)) {
            // The ucid comes from the signed-in account, not from the data bundle.
            manager.sendGroupRequest(groupId, data.getInt("type"), AccountUtils.getUcid(), data.getLong("guildId"), callback);
        } else if ("im_group_get_member_list".equals(action)) {
            // Both cache flags are turned off, as for every request built in this class.
            Request request = new Request(40008);
            request.setRequestPath("/api/group.member.list");
            request.put("groupId", groupId);
            request.put("sortord", data.getInt("sortord"));
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            // "sortord" goes to the server while "sort_type" goes to the callback wrapper; either
            // defaults to 0 when missing.
            NetworkDispatcher.getInstance().sendRequest(request, new GroupMemberListCallback2(manager, data.getInt("sort_type"), callback));
        } else if ("im_group_group_member_manage".equals(action) || "im_group_ban_group_member".equals(action)
                || "im_group_guild_ban_group_member".equals(action) || "im_group_unbind_game".equals(action)) {
            manageMember(action, groupId, data, callback);
        } else if ("im_group_request_apply_join_group".equals(action)) {
            // The group information is fetched first; the listener carries the reason and the
            // callback for the application that follows.
            manager.fetchGroupInfo(groupId, false,
                    new GroupSupportResultListener(GroupManager2.getInstance(), groupId, data.getString("reason"), callback));
        } else if ("im_group_request_get_group_member_info".equals(action)) {
            // Wrapped so callers reading "result" find the member info as well as
            // "groupMemberInfo".
            manager.loadMemberDetail(groupId, data.getInt("group_type"), data.getLong("ucid"), data.getBoolean("clear_cache"),
                    alsoAsResult("groupMemberInfo", callback));
        } else if ("im_group_request_get_simple_group_info".equals(action)) {
            manager.fetchGroupInfo(groupId, data.getBoolean("clear_cache"), alsoAsResult("baseGroupInfo", callback));
        } else if ("im_group_request_load_group_list".equals(action)) {
            manager.loadGroupList(data.getBoolean("force_fetch"), data.getBoolean("send_broadcast"), callback);
        } else if ("im_search_group_by_group_id".equals(action)) {
            Request request = new Request(40010);
            request.setRequestPath("/api/group.basic.get");
            request.put("groupId", groupId);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            NetworkDispatcher.getInstance().sendRequest(request, new ResultCodeCallback(GroupManager2.getInstance(), callback));
        }
    }

    /** Posts one member operation (GroupJsonRequest, type 40007) to the given url. */
    private void manageMember(String action, long groupId, Bundle data, final IResultListener callback) {
        // Only unbind has a default path; for the other three a missing url leaves the path null.
        String url = data.getString("generic_url");
        if ("im_group_unbind_game".equals(action) && TextUtils.isEmpty(url)) {
            url = "/api/group.basic.unbindGame";
        }
        JSONObject params = new JSONObject();
        try {
            params.put("groupId", groupId);
            // Optional values are sent only when present, so the server sees just the fields
            // given; "game_id" goes out as "gameId".
            if (data.containsKey("ucid")) {
                params.put("ucid", data.getLong("ucid"));
            }
            if (data.containsKey("guildId")) {
                params.put("guildId", data.getLong("guildId"));
            }
            if (data.containsKey("timeInSeconds")) {
                params.put("timeInSeconds", data.getLong("timeInSeconds"));
            }
            if (data.containsKey("game_id")) {
                params.put("gameId", data.getLong("game_id"));
            }
        } catch (JSONException e) {
            // numbers always go in
        }
        Request request = new Request(40007);
        request.setRequestPath(url);
        // A path starting with "/api/guild." sends 2 and any other path, null included, sends 3;
        // e.g. "/api/group.basic.unbindGame" sends 3.
        request.put("server_type", url != null && url.startsWith("/api/guild.") ? 2 : 3);
        request.put("param_json", params.toString());
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // Read now into a final local so the listener below can use it when the answer arrives.
        final boolean toast = data.getBoolean("show_toast_success");
        NetworkDispatcher.getInstance().sendRequest(request, new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle bundle) {
                // Only the code 2000000 counts as success; any other code answers false with the
                // server's message.
                boolean success = bundle.getInt("result_state_code") == 2000000;
                String msg = bundle.getString("result_msg");
                if (success && toast && !TextUtils.isEmpty(msg)) {
                    ToastUtil.showTextToast(msg);
                }
                answer(callback, success, msg);
            }

            @Override
            public void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String message) {
                // Error messages are toasted whether or not "show_toast_success" was set.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showTextToast(message);
                }
                answer(callback, false, message);
            }
        });
    }

    /** Hands the answer on with its value also under "result", where the chat models read it. */
    private static IResultListener alsoAsResult(final String key, final IResultListener callback) {
        // With no callback the manager gets a null listener rather than an empty wrapper.
        if (callback == null) {
            return null;
        }
        return new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // The value is copied only when the key holds one; the original key stays in the
                // bundle too.
                if (bundle != null && bundle.get(key) != null) {
                    bundle.putParcelable("result", bundle.getParcelable(key));
                }
                callback.onResult(bundle);
            }
        };
    }

    // Both keys are always set; result_msg may be null when no message came back.
    private static void answer(IResultListener callback, boolean success, String msg) {
        if (callback != null) {
            Bundle result = new Bundle();
            result.putBoolean("result", success);
            result.putString("result_msg", msg);
            callback.onResult(result);
        }
    }
}
