/*
 * Requests one page of image entries for a game and returns them in a Bundle. The constructor
 * fixes the game id and page, and execute sends them as JSON parameters through executeWithPage.
 * setupRequest sets the API path and turns caching off. parseResult turns the response into a
 * "list" of PlayerGameImgInfo and a "page" PageInfo.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.PlayerGameImgInfo;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.RequestPage;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerImageListRequest extends BaseNetRequest {
    private int gameId;
    /**
     * Built only in the constructor and reused by every execute call, so fetching another page
     * needs a new instance.
     */
    private RequestPage requestPage;

    public PlayerImageListRequest(int pageNo, int id) {
        // Pages hold 20 items, and pageNo selects which page to request.
        requestPage = new RequestPage(pageNo, 20, "");
        gameId = id;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, CustomRequestException, DataException {
        JSONObject jSONObject = new JSONObject();
        // If building the parameters fails, the error is only logged and the request still goes
        // out with whatever was put.
        try {
            jSONObject.put("gameId", gameId);
            jSONObject.put("isReturnAll", true);
        } catch (JSONException e) {
            StatLogger.logThrowable(e);
        }
        // isReturnAll is always sent as true, and the page object travels separately from the JSON
        // parameters.
        return executeWithPage(context, request, jSONObject, requestPage);
    }

    @Override
    protected Bundle parseResult(Result result) throws CustomRequestException {
        Bundle bundle = new Bundle();
        if (!result.checkResult()) {
            // A failed state check throws with the server's message and code instead of returning
            // an empty bundle.
            throw new CustomRequestException(result.getStateMsg(), result.getStateCode());
        }
        try {
            // The data is parsed again from its string form, so it must be JSON object text;
            // anything else throws a JSONException that is caught below.
            JSONObject jOb = new JSONObject(result.getData().toString());
            JSONArray jarray = jOb.optJSONArray("list");
            ArrayList<PlayerGameImgInfo> list = new ArrayList<PlayerGameImgInfo>();
            PlayerGameImgInfo playerGameImgInfo = null;
            // A missing "list" gives an empty list, and entries that parse to null are dropped.
            if (jarray != null) {
                // For example, an array of 3 entries where one parses to null yields a list of 2.
                for (int i = 0; i < jarray.length(); i++) {
                    playerGameImgInfo = PlayerGameImgInfo.parse(jarray.getJSONObject(i));
                    if (playerGameImgInfo != null) {
                        list.add(playerGameImgInfo);
                    }
                }
            }
            bundle.putParcelableArrayList("list", list);
            bundle.putParcelable("page", PageInfo.parse(result.getPage()));
        } catch (JSONException e) {
            // The error is only logged; the bundle is still returned, without any entry not yet
            // put, so it is empty if the list fails.
            StatLogger.logError("GameDetailPlayerImageData# parse player game list data error" + e.toString());
        }

        return bundle;
    }

    @Override
    protected void setupRequest(Request request) {
        request.setRequestPath("/api/game.image.getGamePlayerImgList");
        // Both caches are off, so every page is fetched from the network.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

}
