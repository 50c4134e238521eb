/*
 * Sends two requests as one POST to the combine path and splits the answer back into one Bundle.
 * execute builds a JSON array of two messages, the flower request first and the rank request with
 * page params second, and posts it gzipped and encrypted. parseResult looks up each sub-answer by
 * the alias of its TaskParams through part. It parses that sub-answer as a Result of its own and
 * maps its data with fastjson to that TaskParams' resultClass.
 */
package cn.brivovia.star.rank.model.combine;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.base.loader.TaskParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The first page of a star rank together with the user's flowers, in one combined request: the
 * rank items go under "key_bundle_result" with the page under "key_page_info", the flowers under
 * "flower_info", and "isCombine" marks the answer.
 */
public final class StarRankCombineTask extends BaseNetRequest {

    private final TaskParams flowerParams;
    private final TaskParams rankParams;

    public StarRankCombineTask(TaskParams flowerParams, TaskParams rankParams) {
        this.flowerParams = flowerParams;
        this.rankParams = rankParams;
    }

    @Override
    protected void setupRequest(Request request) {
        // Memory and data caching are both off, so each run posts anew instead of replaying a
        // stored combined answer.
        request.setRequestPath("/api/combine");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) {
        // The URL is built from the path that setupRequest put on this Request, so setupRequest
        // must have run on it first.
        NetRequest netRequest = new NetRequest(context, RequestHelper.buildUrl(5, request.getRequestPath()), request);
        netRequest.setGzipEnabled(true);
        netRequest.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            // Answers are matched by alias in parseResult, not by their place in this array, so
            // the two TaskParams need different aliases; with equal aliases both lookups return
            // the same part.
            JSONArray items = new JSONArray();
            items.put(RequestHelper.buildMessage(flowerParams.alias, flowerParams.uri, flowerParams.params, null));
            // Only the rank message carries page params: page 1 with 10 items.
            items.put(RequestHelper.buildMessage(rankParams.alias, rankParams.uri, rankParams.params,
                    RequestHelper.buildPageParams(1, 10, null)));
            body.setData(items);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        netRequest.setPostText(body.toString());
        NetworkConnection.ConnectionResult response = netRequest.execute();
        return handleResponse(request, response.body);
    }

    /** The part of a combined answer with this id: under its id, or in the answer list. */
    private static JSONObject part(Object data, String id) {
        // Anything but a JSON object, including null data, yields no part.
        if (!(data instanceof JSONObject)) {
            return null;
        }
        JSONObject json = (JSONObject) data;
        // First form: the data maps each alias straight to its answer, as in {alias: {...}}.
        if (json.optJSONObject(id) != null) {
            return json.optJSONObject(id);
        }
        // Second form: data.list holds answers that carry their alias under "id". The first match
        // wins, and list entries that are not objects are skipped.
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && id.equals(item.optString("id"))) {
                return item;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Bundle parseResult(Result result) throws DataException {
        // Only the outer state is checked. A failed state throws with its message and code, and
        // neither part is parsed.
        if (!result.checkResultWithoutData()) {
            throw new DataException(result.getStateMsg(), result.getStateCode());
        }
        Bundle bundle = parseCodeBundle(result);
        // isCombine is set to true on every answer that gets past the state check, whatever the
        // parts hold.
        bundle.putBoolean("isCombine", true);
        JSONObject rank = part(result.getData(), rankParams.alias);
        // If the rank part is absent, key_bundle_result and key_page_info are both left out of the
        // bundle, not put with empty values.
        if (rank != null) {
            Result rankResult = new Result(rank.toString());
            // Data that is not an object counts as an empty object, and a missing list becomes
            // "[]". In either case key_bundle_result holds a list with zero items, not null.
            JSONObject data = rankResult.getData() instanceof JSONObject ? (JSONObject) rankResult.getData() : new JSONObject();
            JSONArray list = data.optJSONArray("list");
            bundle.putParcelableArrayList("key_bundle_result",
                    (ArrayList) JSON.parseArray(list == null ? "[]" : list.toString(), rankParams.resultClass));
            // The page comes from the rank part's own page field, not from the outer answer.
            bundle.putParcelable("key_page_info", PageInfo.parse(rankResult.getPage()));
        }
        JSONObject flower = part(result.getData(), flowerParams.alias);
        if (flower != null) {
            Result flowerResult = new Result(flower.toString());
            // flower_info is put only when the flower part has non-null data.
            // flowerParams.resultClass must be Parcelable, or the cast below throws
            // ClassCastException.
            if (flowerResult.getData() != null) {
                bundle.putParcelable("flower_info", (android.os.Parcelable) JSON.parseObject(
                        flowerResult.getData().toString(), flowerParams.resultClass));
            }
        }
        return bundle;
    }
}
