/*
 * Builds and parses one paged search of a guild's gift applications. The constructor fixes the
 * guild, keyword and page. setupRequest sets the path and turns off both caches. execute packs
 * those values and a page size into a JSON body and sends it through executeByTypeDefault.
 * parseResult rejects a failed state, turns the data's "list" into GiftApproveInfo items, and adds
 * the page info beside them.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page (20 items) of the gift applications of a guild whose applicant matches a keyword
 * (/api/guild.todo.searchApplyGift); answers the items under "key_bundle_result" and the page under "key_page_info".
 */
public final class GuildApproveListRequest extends BaseNetRequest {

    private final long guildId;
    private final String keyword;
    private final int page;

    public GuildApproveListRequest(long guildId, String keyword, int page) {
        this.guildId = guildId;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    protected void setupRequest(Request request) {
        request.setRequestPath("/api/guild.todo.searchApplyGift");
        // With both caches off, every search goes to the server instead of reusing an earlier
        // answer for the same keyword and page.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) {
        JSONObject params = new JSONObject();
        try {
            params.put("guildId", guildId);
            params.put("keyword", keyword);
            params.put("page", page);
            // The page size is always 20 and cannot be set by the caller, so page 3 asks for items
            // 41 to 60 when pages count from 1.
            params.put("size", 20);
        } catch (JSONException e) {
            // the names are fixed and the values plain, so put does not fail
        }
        return executeByTypeDefault(context, request, 2, params);
    }

    @Override
    protected Bundle parseResult(Result result) throws DataException {
        // A failed state stops parsing, and the caller gets a DataException carrying the server's
        // message and code instead of a bundle.
        if (!result.checkResultWithoutData()) {
            throw new DataException(result.getStateMsg(), result.getStateCode());
        }
        Bundle bundle = parseCodeBundle(result);
        // Data that is missing or is not an object is treated as an empty object, so the result is
        // an empty list rather than a cast failure.
        JSONObject data = result.getData() instanceof JSONObject ? (JSONObject) result.getData() : new JSONObject();
        java.util.ArrayList<GiftApproveInfo> list = GiftApproveInfo.parse(data.optJSONArray("list"));
        // The result key is always present, because a null list is replaced with an empty one
        // before it is stored.
        bundle.putParcelableArrayList("key_bundle_result", list == null ? new java.util.ArrayList<GiftApproveInfo>() : list);
        bundle.putParcelable("key_page_info", PageInfo.parse(result.getPage()));
        return bundle;
    }
}
