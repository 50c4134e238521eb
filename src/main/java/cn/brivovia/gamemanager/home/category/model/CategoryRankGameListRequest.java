/*
 * Requests one page of games for a category, a rank tag and a game type. The constructor keeps the
 * selection and page number, with a fixed page size of 10. setupRequest copies these onto the
 * Request with caching off, and execute reads them back from that Request to build the signed,
 * gzipped body. parseResult turns the reply into a list of Game under "result_list" and a PageInfo
 * under "result_page", the keys CategoryRankRequestListener reads.
 */
package cn.brivovia.gamemanager.home.category.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某个排行榜游戏列表数据请求  
 *
 */
public final class CategoryRankGameListRequest extends BaseNetRequest {

    private String cateTag;
    private String rankTag;
    private int page;
    private int pageSize;
    private int gameType;

    public CategoryRankGameListRequest(String cateTag, String rankTag, int gameType, int page) {
        super();
        this.cateTag = cateTag;
        this.rankTag = rankTag;
        this.page = page;
        // The page size is fixed here and cannot be passed in.
        this.pageSize = 10;
        this.gameType = gameType;
    }
    
    @Override
    protected Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle data = new Bundle();
        // When the check fails, an empty bundle is returned without an exception. The listener
        // then finds no "result_list" and calls apiError.
        if (result.checkResult()) {
            try {
                JSONObject json = new JSONObject(result.getData().toString());
                // optJSONArray gives null when "list" is missing, which yields an empty game list
                // instead of an error.
                JSONArray arr = json.optJSONArray("list");
                
                ArrayList<Game> list = new ArrayList<Game>();
                Game game = null;
                if (arr != null) {
    				for (int i = 0; i < arr.length(); ++i) {
    					// Entries for which Game.parse returns null are dropped, so the list can
    					// be shorter than the array.
    					game = Game.parse(arr.optJSONObject(i));
    					if (game != null) {
    					    list.add(game);
    					}
    				}
    			}
                
                PageInfo pageInfo = PageInfo.parse(result.getPage());

                data.putParcelableArrayList("result_list", list);
                data.putParcelable("result_page", pageInfo);
                
            } catch (JSONException e) {
                // A JSON parse failure is turned into DataException, carrying the original
                // message.
                throw new cn.brivovia.library.network.datadroid.exception.DataException("parse category rank game list data fail! error msg : "
                        + e.getMessage());
            }
        }
        return data;
    }
    
    @Override
    protected void setupRequest(Request request) {
        request.setRequestPath("/api/game.categoryRank.getGameList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        
        // These keys must match the ones execute reads below and the ones
        // CategoryRankRequestListener uses to match replies to the current selection.
        request.put("page", page);
        request.put("pageSize", pageSize);
        request.put("cateTag", cateTag);
        request.put("rankTag", rankTag);
        request.put("gameType", gameType);
    }
    
    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException { 
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest networkRequest = new NetRequest(context, url, request);
        networkRequest.setSignEnabled(true);
        networkRequest.setGzipEnabled(true);

        Body body = RequestHelper.getBody(context);
        // Without a client body the call fails with DataException before any network request.
        if (body != null) {
            JSONObject msgContent = new JSONObject();
            try {
                // Values come from the Request, not from this object's fields, so execute depends
                // on setupRequest having filled them.
                msgContent.put("cateTag", request.getString("cateTag"));
                msgContent.put("rankTag", request.getString("rankTag"));
                msgContent.put("gameType", request.getInt("gameType"));
                JSONArray fieldArray = new JSONArray();
                fieldArray.put("time");

                // The fields array holds only "time" and is passed with the message content to
                // RequestHelper.wrapResponse.
                RequestHelper.wrapResponse(fieldArray, msgContent);
                body.setData(msgContent);
                body.setPage(request.getInt("page"), request.getInt("pageSize"), "");

            } catch (JSONException e) {
                // A JSON error is only logged, and the request is still sent with whatever content
                // was set.
                StatLogger.error(e);
            }
            
            networkRequest.setBody(body.toString());

            return handleResponse(request, networkRequest.execute().body);

        } else {
            throw new cn.brivovia.library.network.datadroid.exception.DataException("build client params fail!");
        }
    }
}
