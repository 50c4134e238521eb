package cn.brivovia.library.network.net.request;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the Requests that screens send: each with the request type that ModelFactory maps to its
 * operation, the API path, and the parameters that operation reads.
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    /** The home page's panels in one combined request (HomePageDataLoader, type 10005). */
    public static Request buildHomePageRequest(boolean force) {
        Request request = new Request(10005);
        request.setRequestPath("/combine");
        request.setMemoryCacheEnabled(true);
        request.setForceRequestEnabled(force);
        return request;
    }

    /**
     * Asks which of the given installed games can be upgraded (GameUpdateInfosOperation, type
     * 1201); gameUpdateInfos is a JSON array of {pkgName, versionCode, gameId, ch}.
     */
    public static Request createUpgradeCheckRequest(String gameUpdateInfos) {
        Request request = new Request(1201);
        request.setRequestPath("/api/game.basic.getUpdatableApps");
        request.put("gameUpdateInfos", gameUpdateInfos);
        return request;
    }

    /**
     * The games with the given ids and their extra info, in one combined request (GameListRequest,
     * type 50080); force skips the memory cache.
     */
    public static Request buildGameListRequest(List<Integer> gameIds, boolean force) {
        JSONObject data = new JSONObject();
        try {
            data.put("gameIds", new JSONArray(gameIds));
        } catch (JSONException e) {
            // a list of numbers always goes in
        }
        CombineRequestInfo info = new CombineRequestInfo();
        info.combineRequestInfos.add(CombineRequestFactory.create(CombineRequestFactory.RequestType.GAME_LIST, data.toString(), null));
        info.combineRequestInfos.add(CombineRequestFactory.create(CombineRequestFactory.RequestType.GAME_EXTRA_INFO, data.toString(), null));
        Request request = new Request(50080);
        request.setRequestPath("/combine");
        request.put("server_request_info", info);
        request.setMemoryCacheEnabled(true);
        request.setForceRequestEnabled(force);
        return request;
    }

    /**
     * The client's basic info at start-up (UploadInitInfoHandler, type 8002): build name, IMSI and
     * initState (0 basic, -1 loop, 1 activate).
     */
    public static Request createUploadInitInfoRequest(String build, String imsi, int initState) {
        Request request = new Request(8002);
        request.setRequestPath("/api/client.basic.uploadInitInfo");
        request.put("build", build);
        request.put("imsi", imsi);
        request.put("initState", initState);
        return request;
    }

    /** A GET of the url whose answer is not read (GetRequestOperation, type 6501), as a probe. */
    public static Request createRequest(String url) {
        Request request = new Request(6501);
        request.setRequestPath(url);
        return request;
    }

    /** The new reply messages of a forum (ForumReplyMsgOperation, type 12003); 0 for all forums. */
    public static Request getNewMessageUrlRequest(int fid) {
        Request request = new Request(12003);
        request.setRequestPath("/api/forum.msg.getReplyMsgList");
        request.put("fid", fid);
        return request;
    }

    /**
     * A page of a forum's threads (ForumThreadListOperation, type 12004); a page after the first
     * is a load-more, and cache keeps the answer in the memory cache.
     */
    public static Request buildThemeListRequest(int gameId, int forumId, int typeId, String typeType, int page, boolean cache) {
        Request request = new Request(12004);
        request.setRequestPath("/api/forum.topic.getThreadList");
        request.put("gameId", (long) gameId);
        request.put("fid", forumId);
        request.put("typeId", typeId);
        request.put("typeType", typeType);
        request.put("page", page);
        request.put("size", 20);
        request.put("bundle_key_load_more", page > 1);
        request.setMemoryCacheEnabled(cache);
        return request;
    }

    /**
     * A group request of GroupJsonRequest (type 40007): the data goes as "param_json" to the IM
     * business hosts (group 3).
     */
    private static Request groupJsonRequest(String path, JSONObject data) {
        Request request = new Request(40007);
        request.setRequestPath(path);
        request.put("server_type", 3);
        request.put("param_json", data.toString());
        return request;
    }

    /** Invites friends into a group. */
    public static Request createInviteRequest(long groupId, List<Long> ucids) {
        JSONObject data = new JSONObject();
        try {
            data.put("groupId", groupId);
            data.put("ucids", new JSONArray(ucids));
        } catch (JSONException e) {
            // numbers always go in
        }
        return groupJsonRequest("/api/group.member.invite", data);
    }

    /** Asks to join a group as a member of a guild, with the applicant's reason. */
    public static Request createJoinGroupRequest(long groupId, long guildId, String reason) {
        JSONObject data = new JSONObject();
        try {
            data.put("groupId", groupId);
            data.put("guildId", guildId);
            data.put("reason", reason);
        } catch (JSONException e) {
            // numbers and strings always go in
        }
        return groupJsonRequest("/api/group.member.apply", data);
    }

    /** Binds a game to a group (the counterpart of game.group.unbind). */
    public static Request createBindGameRequest(long groupId, long gameId) {
        JSONObject data = new JSONObject();
        try {
            data.put("groupId", groupId);
            data.put("gameId", gameId);
        } catch (JSONException e) {
            // numbers always go in
        }
        return groupJsonRequest("/api/game.group.bind", data);
    }

    /**
     * Sends a security code by SMS to a phone number that must belong to an account
     * (MobileCheckRequest, type 50043).
     */
    public static Request sendSecurityCode(String phone) {
        Request request = new Request(50043);
        request.setRequestPath("/api/user.mobile.sendSecurityCode");
        request.put("mobile", phone);
        request.put("needCheckMoibleExist", 1);
        return request;
    }

    /** Checks the security code sent to the phone (VerifyCodeRequest, type 50042). */
    public static Request verifySecurityCode(String code, String phone) {
        Request request = new Request(50042);
        request.setRequestPath("/api/user.mobile.verifySecurityCode");
        request.put("mobile", phone);
        request.put("code", code);
        return request;
    }

    /** One game by id (GameInfoOperation, type 2301); the answer holds the game under "gameInfoObject". */
    public static Request createGameInfoRequest(String gameId) {
        Request request = new Request(2301);
        request.setRequestPath("/api/game.basic.Info");
        request.put("gameId", gameId);
        return request;
    }

    /** Refreshes the signed-in account's info (RefreshOperation, type 10010); nothing is sent. */
    public static Request createSyncRequest() {
        return new Request(10010);
    }

    /**
     * A page of a guild's groups of one type (ArmyGroupListRequest, type 50044), answered as
     * "groupInfoList".
     */
    public static Request getGroupListRequest(long guildId, int type, int page, int size) {
        Request request = new Request(50044);
        request.setRequestPath("/api/guild.group.list");
        request.put("guildId", guildId);
        request.put("type", type);
        request.put("page", page);
        request.put("size", size);
        return request;
    }

    /**
     * Searches the games a guild can settle by keyword (GuildGameSearchRequest, type 50024): the
     * page after pageInfo's, or the first page of 10 without one.
     */
    public static Request createGameSearchRequest(long guildId, String keyword, PageInfo pageInfo) {
        Request request = new Request(50024);
        request.setRequestPath("/api/guild.game.searchGame");
        request.put("guildId", guildId);
        request.put("kwds", keyword);
        request.put("page", pageInfo == null ? 1 : pageInfo.currPage + 1);
        request.put("size", pageInfo == null ? 10 : pageInfo.size);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    /**
     * The guild manager page's data (GuildManagerRequest, type 50058); the first call may be
     * answered from the cache, force asks the server again.
     */
    public static Request createGuildManagerRequest(long guildId, boolean force) {
        Request request = new Request(50058);
        request.setRequestPath("/api/guild.manager.getInfo");
        request.put("guildId", guildId);
        request.setDataCacheEnabled(true);
        request.setForceRequestEnabled(force);
        return request;
    }

    /**
     * The guild manager's counts since dateTime (ManagerCountRequest, type 50026): join and gift
     * applications and to-dos, answered as "joinGuildApplyCount", "giftApplyCount", "todoCount".
     */
    public static Request createTodoCountRequest(long guildId, long dateTime) {
        Request request = new Request(50026);
        request.setRequestPath("/api/guild.todo.getCount");
        request.put("guildId", guildId);
        request.put("dateTime", dateTime);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    /** Checks the guild manager's password (type 50039, which PrepaidCardsFragment waits for). */
    public static Request verifyManagerPassword(long guildId, String password) {
        Request request = new Request(50039);
        request.setRequestPath("/api/guild.password.verify");
        request.put("guildId", guildId);
        request.put("password", password);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    /**
     * Removes members from a guild (MemberRemoveRequest, type 50012): "ucids" goes as a JSON array
     * text, "checked" is the state of the confirm dialog's check box.
     */
    public static Request createDeleteMembersRequest(long guildId, List<Long> ucids, boolean checked) {
        Request request = new Request(50012);
        request.setRequestPath("/api/guild.member.mng.deleteMember");
        request.put("guildId", guildId);
        request.put("ucids", new JSONArray(ucids).toString());
        request.put("checked", checked);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    /** Reports chat messages (msgs: the reported messages) to the IM business hosts (type 40007). */
    public static Request createChatComplainRequest(int reportType, String targetId, int sceneType, String reportContent,
                                                    JSONArray msgs, String content, String sceneObjectId, String extParam) {
        return groupJsonRequest("/api/im.complain.chat",
                complainData(reportType, targetId, sceneType, reportContent, "msgs", msgs, content, sceneObjectId, extParam));
    }

    /** Reports a user or content (urls: the attached pictures) to the IM business hosts (type 40007). */
    public static Request createNormalComplainRequest(int reportType, String targetId, int sceneType, String reportContent,
                                                      JSONArray urls, String content, String sceneObjectId, String extParam) {
        return groupJsonRequest("/api/im.complain.normal",
                complainData(reportType, targetId, sceneType, reportContent, "urls", urls, content, sceneObjectId, extParam));
    }

    private static JSONObject complainData(int reportType, String targetId, int sceneType, String reportContent,
                                           String listName, JSONArray list, String content, String sceneObjectId, String extParam) {
        JSONObject data = new JSONObject();
        try {
            data.put("reportType", reportType);
            data.put("targetId", targetId);
            data.put("sceneType", sceneType);
            data.put("reportContent", reportContent);
            data.put(listName, list);
            data.put("content", content);
            data.put("sceneObjectId", sceneObjectId);
            data.put("extParam", extParam);
        } catch (JSONException e) {
            // plain values always go in
        }
        return data;
    }
}
