/*
 * Fetches one page of the current user's favorite threads. execute sends an empty data object plus
 * page params built from the request's page number with a fixed size of 20; no user id is put in
 * the body. On a successful result, parseResult reads the data's "list" into MyFavoriteThread
 * objects and also returns the board URL prefix, server time and page info. Any failure, whether a
 * failed result or a parse error, surfaces as DataException.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 我收藏的帖子列表
public final class MyFavoriteThreadOperation extends BaseNetOperation {

    /**
     * Holds no state, so nothing is carried from execute to parseResult.
     */
    public MyFavoriteThreadOperation() {
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        Bundle result;
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest requestNet = new NetRequest(context, url, request);
        requestNet.setEncryptEnabled(true);
        requestNet.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {

            JSONObject json = new JSONObject();
            body.setData(json);
            // Page size is fixed at 20; for example, page 3 asks for the third block of 20
            // entries.
            body.setPage(RequestHelper.buildPageParams(request.getInt("page"), 20, ""));
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        requestNet.setPostText(body.toString());
        ConnectionResult response = requestNet.execute();
        result = handleResponse(request, response.body);
        return result;
    }

    @Override
    protected Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        if (!result.checkResult()) {
            throw new DataException();
        } else {
            try {
                // Reparses data through its string form. A missing "list" makes getJSONArray
                // throw, and the catch turns that into DataException.
                JSONObject data = new JSONObject(result.getData().toString());
                ArrayList<MyFavoriteThread> m = MyFavoriteThread.parse(data.getJSONArray("list"));
                // optString and optLong yield "" and 0 when these keys are absent instead of
                // failing.
                bundle.putString("bbs_prefix", data.optString("bbsUrl"));
                bundle.putLong("serverTime", data.optLong("serverTime"));
                bundle.putParcelableArrayList("my_favorite_thread_result", m);
                PageInfo page = PageInfo.parse(result.getPage());
                bundle.putParcelable("page", page);
            } catch (Exception e) {
                throw new DataException();
            }
        }
        return bundle;
    }

}
