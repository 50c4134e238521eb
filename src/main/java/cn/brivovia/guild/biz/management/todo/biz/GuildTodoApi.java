package cn.brivovia.guild.biz.management.todo.biz;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.GuildApproveListRequest;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveListRequest;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.sns.base.loader.NextPageLoader;

import java.util.List;

public final class GuildTodoApi {

    private static GuildTodoApi instance = null;

    /**
     * Created on the first call and reused afterwards.
     */
    public static GuildTodoApi getInstance() {
        if (instance == null) {
            instance = new GuildTodoApi();
        }
        return instance;
    }

    public final void requestJoinGuildList(long guildId, int page, ResultCallback callback) {
        // A non-positive guild id sends nothing, and the callback is never called.
        if (guildId > 0){

            // A fresh listener per call gives each request its own callback, so calls in flight do
            // not overwrite each other.
            JoinGuildListCallback listCallback = new JoinGuildListCallback(this, callback);
            Request request = new Request(50031);
            request.setRequestPath("/api/guild.todo.joinGuildList");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            request.put("page", page);
            // The page size is fixed at 20 items, matching the gift list.
            request.put("size", 20);
            NetworkDispatcher.getInstance().sendRequest(request, listCallback);
        }
    }

    public final void requestJoinGuildApproval(long guildId, String ids, int result, int isBlack, ResultCallback callback) {
        // Same guard: a non-positive guild id sends nothing and never calls back.
        if (guildId > 0){

            JoinGuildApprovalCallback approvalCallback = new JoinGuildApprovalCallback(this, callback);
            Request request = new Request(50050);
            request.setRequestPath("/api/guild.todo.joinGuildApproval");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            // The ids are sent as one string whose format is chosen by the caller.
            request.put("ids", ids);
            request.put("result", result);
            request.put("isBlack", isBlack);
            NetworkDispatcher.getInstance().sendRequest(request, approvalCallback);
        }
    }

    /**
     * Unlike the other calls, this one has no id check: the account id is sent as "ucid" whatever
     * its value, and the listener receives the raw network outcome.
     */
    public static void requestQuitList(long accountId, RequestManager.RequestListener requestFinishListener) {
        Request request = new Request(50067);
        request.setRequestPath("/api/guild.member.quitList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("ucid", accountId);
        NetworkDispatcher.getInstance().sendRequest(request, requestFinishListener);
    }

    /**
     * The second argument is stored as the loader's keyword and passed to every page request.
     */
    public static JoinGuildApproveListLoader createJoinGuildLoader(long guildId, String requestId) {
        return new JoinGuildApproveListLoader(guildId, requestId);
    }

    public static ApproveListLoader createGuildApproveLoader(long guildId, String requestId) {
        return new ApproveListLoader(guildId, requestId);
    }

    /**
     * Each createPageTask call returns a new list request for the given page, built from the
     * stored guild id and keyword.
     */
    public static final class ApproveListLoader extends NextPageLoader<List<GiftApproveInfo>> {

        private long guildId;
        private String keyword;

        public ApproveListLoader(long guildId, String keyword) {
            this.guildId = guildId;
            this.keyword = keyword;
        }

        @Override
        public final BaseNetRequest createPageTask(int page) {
            return new GuildApproveListRequest(guildId, keyword, page);
        }
    }

    /**
     * Mirrors ApproveListLoader but builds join approval list requests whose items are
     * JoinGuildApproveInfo.
     */
    public static final class JoinGuildApproveListLoader extends NextPageLoader<List<JoinGuildApproveInfo>> {

        private long guildId;
        private String keyword;

        public JoinGuildApproveListLoader(long guildId, String keyword) {
            this.guildId = guildId;
            this.keyword = keyword;
        }

        @Override
        public final BaseNetRequest createPageTask(int page) {
            return new JoinGuildApproveListRequest(guildId, keyword, page);
        }
    }
}
