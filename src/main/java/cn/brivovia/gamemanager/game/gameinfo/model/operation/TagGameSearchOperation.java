/*
 * Searches games by tag keywords one page at a time. The constructor fixes the keywords, order,
 * single flag, page and force setting, with a page size of 10. setupRequest copies these into the
 * Request under the API's parameter names, along with caching settings, and execute reads them
 * back from that Request to build the body. parseResult turns the returned list into Game objects
 * and page information.
 */
package cn.brivovia.gamemanager.game.gameinfo.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TagGameSearchOperation extends BaseNetRequest {
    /**
     * Sent as the "flag" member of the "response" object in every request body.
     */
    private final String flagValue = "1";
    private final String kwdsListKey = "kwdslist";
    private final String orderIdKey = "orderid";
    private final String isSingleKey = "issingle";
    private final String flagKey = "flag";
    private final String responseKey = "response";
    private String keywords;
    private int orderId;
    private int isSingle;
    private int page;
    private int pageSize;
    private boolean forceRequest = true;

    public TagGameSearchOperation(String keywords, int orderId, int isSingle, int page, boolean forceRequest) {
        // Page size is not a constructor parameter; every page asks for 10 games.
        this.pageSize = 10;
        this.keywords = keywords;
        this.orderId = orderId;
        this.isSingle = isSingle;
        this.page = page;
        this.forceRequest = forceRequest;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/game.search.getTagGameList");
        // The memory cache is on with a cache time of 600 and the data cache is off; forceRequest
        // decides whether a request is forced.
        request.setMemoryCacheEnabled(true);
        request.setCacheTime(600);
        request.setDataCacheEnabled(false);
        request.setForceRequestEnabled(this.forceRequest);
        // These keys are the ones execute reads back, so renaming one here means renaming it there
        // too.
        request.put("kwdslist", this.keywords);
        request.put("orderid", this.orderId);
        request.put("issingle", this.isSingle);
        request.put("page", this.page);
        request.put("size", this.pageSize);
    }

    @Override
    public final Bundle execute(Context context, Request request)
            throws ConnectionException, CustomRequestException, DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest connection = new NetRequest(context, url, request);
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);
        // Without client params the request is not sent at all, and the DataException carries the
        // message below.
        if (body == null) {
            throw new DataException("build client params fail!");
        }
        try {
            JSONObject object = new JSONObject();
            object.put("kwdslist", request.getString("kwdslist"));
            object.put("orderid", request.getInt("orderid"));
            object.put("issingle", request.getInt("issingle"));
            // Builds {"response":{"flag":"1"}} inside the data object.
            object.put("response", new JSONObject().put("flag", flagValue));
            body.setData(object);
            // Paging goes through Body.setPage rather than the data object; for page 3 the body
            // asks for page 3 of size 10.
            body.setPage(request.getInt("page"), request.getInt("size"), "");
        } catch (JSONException e) {
            StatLogger.printStackTrace(e);
        }
        connection.setBody(body.toString());
        NetworkConnection.ConnectionResult result = connection.execute();
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle localBundle = new Bundle();
        // A failed result check does not throw here: the Bundle comes back empty, with neither
        // "list" nor "page".
        if (result.checkResult()) {
            try {
                JSONArray localJSONArray;
                Game localGame;
                JSONObject localJSONObject = new JSONObject(result.getData().toString());
                localJSONArray = localJSONObject.optJSONArray("list");
                ArrayList<Game> list = new ArrayList<>();
                if (localJSONArray != null) {
                    for (int i = 0; i < localJSONArray.length(); i++) {
                        // optJSONObject gives null for a non-object element, and any item for
                        // which Game.parse returns null is dropped, so the list can be shorter
                        // than the array.
                        localGame = Game.parse(localJSONArray.optJSONObject(i));
                        if (localGame != null) {
                            list.add(localGame);
                        }
                    }
                }
                // Page info comes from the result's page section, separate from its data.
                PageInfo localPageInfo = PageInfo.parse(result.getPage());
                localBundle.putParcelableArrayList("list", list);
                localBundle.putParcelable("page", localPageInfo);
            } catch (JSONException e) {
                // A JSON error becomes DataException with the parser's message appended.
                throw new DataException("parse crack game list data fail! error msg : "
                        + e.getMessage());
            }
        }
        return localBundle;
    }
}
