/*
 * Fetches categories and rank tags in one signed, gzipped call. execute packs two messages into
 * the body's data array, one for game.category.getInfo and one for game.categoryRank.getTagList,
 * each asking for page 1 with 100 items. parseResult expects the reply to hold one object per
 * message, keyed by the same ids used in the request. It turns each object's list into
 * CategoryInfo or RankInfo items under "categoryList" and "rankList".
 */
package cn.brivovia.gamemanager.home.category.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.category.RankInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryListRequest extends BaseNetOperation {

	@Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        // The URL is built from the path already set on the Request.
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest networkRequest = new NetRequest(context, url, request);
        networkRequest.setSignEnabled(true);
        networkRequest.setGzipEnabled(true);

        Body body = RequestHelper.getBody(context);
        JSONArray msgArray = new JSONArray();
        try {
            // cluster1
            JSONObject msgContent = new JSONObject();
            // The category message's filter values are fixed literals sent as they stand.
            msgContent.put("type", 5);
            msgContent.put("hasExcellent", 1);
            msgContent.put("isNew", true);
            // The first argument is the id that keys this message's part of the reply. parseResult
            // looks up the same string, so the two must stay identical.
            JSONObject clusterMsg0 = RequestHelper.buildMessage("a@game.category.getInfo", "game.category.getInfo",
                    msgContent, RequestHelper.buildPageParams(1, 100, ""));
            msgArray.put(clusterMsg0);

            // cluster2
            JSONObject clusterMsg1 = RequestHelper.buildMessage("b@game.categoryRank.getTagList",
                    "game.categoryRank.getTagList", new JSONObject(), RequestHelper.buildPageParams(1, 100, ""));
            msgArray.put(clusterMsg1);

            // The array is attached only after both messages are in it. If building fails, the
            // error is only logged and the request is still sent with the body as it stands.
            body.setData(msgArray);
        } catch (Exception e) {
            StatLogger.error(e);
        }

        networkRequest.setBody(body.toString());
        return handleResponse(request, networkRequest.execute().body);
    }

	@Override
    protected Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle resultData = new Bundle();
        // A failed outer result throws DataException before either part is read.
        if (!result.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.DataException();
        }
        JSONObject json = (JSONObject) result.getData();
        // A JSONException inside a part, including a missing "list", is logged and that part counts
        // as not parsed. Any other JSONException is logged and the bundle built so far is returned.
        try {

            JSONObject node = null;
            // Each part is judged on its own result. One failing part still lets the other
            // through, and DataException is thrown only when neither parsed.
            boolean categoryParsed = false;
            boolean rankParsed = false;
            // A missing key leaves node null, so this part is skipped and counts as not parsed.
            if (json.has("a@game.category.getInfo")) {
                node = json.getJSONObject("a@game.category.getInfo");
            }

            if (node != null) {
                // The part is wrapped as its own Result so that its own status is checked, apart
                // from the outer one.
                Result requestResult = new Result(node.toString());
                if (requestResult.checkResult()) {
                    try {
                    // The part's data is parsed again from its string form into a fresh
                    // JSONObject.
                    JSONObject nodeData = new JSONObject(requestResult.getData().toString());
                    JSONArray msgDataNodes = nodeData.getJSONArray("list");

                    if (msgDataNodes != null) {
                        ArrayList<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();
                        for (int i = 0; i < msgDataNodes.length(); i++) {
                            JSONObject j = msgDataNodes.getJSONObject(i);
                            categoryList.add(CategoryInfo.parse(j));
                        }
                        // An empty server list still stores an empty ArrayList and counts as
                        // parsed.
                        resultData.putParcelableArrayList("categoryList", categoryList);
                    }
                    categoryParsed = true;
                    } catch (JSONException e) {
                        StatLogger.error(e);
                    }
                }
            }
            // node is reset so that a missing rank part is not mistaken for the category node read
            // above.
            node = null;
            if (json.has("b@game.categoryRank.getTagList")) {
                node = json.getJSONObject("b@game.categoryRank.getTagList");
            }

            if (node != null) {
                Result requestResult = new Result(node.toString());
                if (requestResult.checkResult()) {
                    try {
                    JSONObject nodeData = new JSONObject(requestResult.getData().toString());
                    JSONArray msgDataNodes = nodeData.getJSONArray("list");

                    if (msgDataNodes != null) {
                        ArrayList<RankInfo> rankList = new ArrayList<RankInfo>();
                        for (int i = 0; i < msgDataNodes.length(); i++) {
                            JSONObject j = msgDataNodes.getJSONObject(i);
                            rankList.add(RankInfo.parse(j));
                        }
                        resultData.putParcelableArrayList("rankList", rankList);
                    }
                    rankParsed = true;
                    } catch (JSONException e) {
                        StatLogger.error(e);
                    }
                }
            }

            // This DataException is not a JSONException, so the outer catch lets it escape. For
            // example, if the category part fails its check and the rank part lacks "list", the
            // call throws. If only the rank part fails, the bundle carries just "categoryList".
            if (!categoryParsed && !rankParsed) {
                throw new cn.brivovia.library.network.datadroid.exception.DataException();
            }

        } catch (JSONException e) {
            StatLogger.error(e);
        }

        // The bundle can hold one key, both keys or, when an outer JSONException was logged, none.
        return resultData;
    }
}
