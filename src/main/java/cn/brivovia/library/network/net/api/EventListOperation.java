/*
 * Loads one page of game events filtered by type, start day and period, and returns the parsed
 * Game items and page info. setupRequest copies all five values onto the Request, with a memory
 * cache time of 10 * 60 and a force flag chosen by the caller. execute reads those values back
 * from the Request to build an encrypted, gzipped body, so setupRequest must have run first.
 * parseResult turns the response's list and page into the Bundle. On a failed state it returns an
 * empty Bundle instead of throwing.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取赛事列表的请求
 */
public final class EventListOperation extends BaseNetRequest {

    private int type;
    private int startDay;
    private int period;
    private int page;
    /**
     * Set to 10 in the constructor; no constructor argument changes it.
     */
    private int size;
    private final String typeKey = "type";
    private final String startDayKey = "startDay";
    private final String periodKey = "period";

    /**
     * The default of true is overwritten by every constructor call.
     */
    private boolean forceRequest = true;

    public EventListOperation(int type, int startDay, int period, int page, boolean forceRequest) {
        this.type = type;
        this.startDay = startDay;
        this.period = period;
        this.page = page;
        this.size = 10;
        this.forceRequest = forceRequest;
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        // A failed state yields an empty Bundle, so callers must check for missing keys rather
        // than catch an exception.
        if (!result.checkResult()) {
            return bundle;
        }

        try {
            // The data is reparsed from its string form. If that string is not a JSON object, the
            // JSONException is rethrown as a DataException.
            JSONObject contentJson = new JSONObject(result.getData().toString());
            JSONArray array = contentJson.optJSONArray("list");
            ArrayList<Game> items = new ArrayList<Game>();
            Game dataItem;
            if (array != null) {
                for (int index = 0; index < array.length(); index++) {
                    // Entries for which Game.parse returns null are skipped, so the list can be
                    // shorter than the array. A missing list array gives an empty list.
                    dataItem = Game.parse(array.optJSONObject(index));
                    if (dataItem != null) {
                        items.add(dataItem);
                    }
                }
            }

            PageInfo pageInfo = PageInfo.parse(result.getPage());

            bundle.putParcelableArrayList("result_list", items);
            bundle.putParcelable("result_page", pageInfo);
        } catch (JSONException e) {
            throw new DataException("parse game event list data fail! error msg : " + e.getMessage());
        }

        return bundle;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/game.event.listByType");

        request.setMemoryCacheEnabled(true);
        request.setCacheTime(10 * 60);
        request.setDataCacheEnabled(false);
        request.setForceRequestEnabled(forceRequest);
        request.put(typeKey, type);
        request.put(startDayKey, startDay);
        request.put(periodKey, period);
        request.put("page", page);
        request.put("size", size);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException,
            CustomRequestException, DataException {

        // Uses the single-argument buildUrl, unlike the sibling operations that pass a host type.
        String url = RequestHelper.buildUrl(request.getRequestPath());

        NetRequest reqExecutor = new NetRequest(context, url, request);
        reqExecutor.setEncryptEnabled(true);
        reqExecutor.setGzipEnabled(true);

        Body body = RequestHelper.getBody(context);
        // This is the only operation here that checks for a null body; it throws DataException
        // before any request is sent.
        if (body == null) {
            throw new DataException("build client params fail!");
        }

        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put(typeKey, request.getInt(typeKey));
            dataObj.put(startDayKey, request.getInt(startDayKey));
            dataObj.put(periodKey, request.getInt(periodKey));

            JSONObject extraObj = new JSONObject();
            // A response object with flag 2 is sent inside the data, next to the filters.
            extraObj.put("flag", 2);
            dataObj.put("response", extraObj);

            body.setData(dataObj);
            // Paging goes through setPage rather than into the data object; for example, page 3
            // with size 10, with an empty string as the third argument.
            body.setPage(request.getInt("page"), request.getInt("size"), "");

        } catch (JSONException e) {
            // A JSON failure is only logged, so the request may go out with partial data or none.
            StatLogger.warn(e);
        }

        reqExecutor.setBody(body.toString());

        final ConnectionResult reqResult = reqExecutor.execute();
        return handleResponse(request, reqResult.body);
    }
}
