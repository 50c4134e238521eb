/*
 * Builds one batched network request, compressed with gzip and encrypted, that asks for every
 * independent home-page panel at once, then turns the reply into a parcelable list. execute
 * assembles a JSON array of 21 named messages. RequestHelper.buildMessage builds each one from a
 * key, a remote method name, a params object and optional page params. execute sets that array as
 * the request body and passes the raw response to handleResponse. parseResult checks the decoded
 * Result. On success it stores the output of IndexData.parse in a Bundle under "homePageData"; on
 * failure it throws DataException.
 */
package cn.brivovia.gamemanager.home.main.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.config.PrefKeys;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页所有独立占位所需数据加载器
 */
public final class HomePageDataLoader extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        // RequestHelper expands the request path taken from the Request into a full URL before the
        // NetRequest is built around it.
        String requestPath = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest bundle = new NetRequest(context, requestPath, request);
        // Compression and encryption are both switched on for this request; the body string set
        // further down is what gets sent.
        bundle.setGzipEnabled(true);
        bundle.setEncryptEnabled(true);

        // body comes from RequestHelper.getBody(context); only its data part is filled here, with
        // the array of messages built below.
        Body body = RequestHelper.getBody(context);
        JSONArray arrays = new JSONArray();
        // Any exception thrown while building messages is only logged. body.setData is then
        // skipped, so the request goes out with the body exactly as getBody returned it.
        try {
            // The navigation panel sends type as the string "1", while the other panels put
            // numeric types, so the JSON values differ in kind.
            JSONObject params = new JSONObject();
            params.put("type", "1");
            RequestHelper.wrapResponse(null, params);
            JSONObject obj = RequestHelper.buildMessage("navPanel", "layout.navigation.getNavigationInfo", params, null);
            arrays.put(obj);

            // A fresh params object is made for each message, so keys from one panel, such as
            // hasAdm or activityId, never carry over into the next.
            params = new JSONObject();
            params.put("type", 100);
            // activityId is read from preferences with a default of 0. Zero means no stored id,
            // and the key is then left out of the params entirely.
            int adId = PrefManager.getInstance().getPrefs().getInt(PrefKeys.activityId, 0);
            if (adId != 0) {
                params.put("activityId", adId);
            }
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("activityPanel", "op.ad.adm.getActivityAd", params, null);
            arrays.put(obj);

            params = new JSONObject();
            params.put("type", 101);
            RequestHelper.wrapResponse(null, params);
            // The text/picture list is requested several times under different types and page
            // params: here type 101 with (1, 1, ""), then type 102 with (1, 3, ""), and later type
            // 103 with (1, 4, "").
            obj = RequestHelper.buildMessage("headlinesPics", "op.ad.adm.getTextPicList", params, RequestHelper.buildPageParams(1, 1, ""));
            arrays.put(obj);

            params = new JSONObject();
            params.put("type", 102);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("headlinesWords", "op.ad.adm.getTextPicList", params, RequestHelper.buildPageParams(1, 3, ""));
            arrays.put(obj);

            // getGameList messages add hasAdm true; the daily recommend and hot game sections ask
            // for types 100, 400 and 101.
            params = new JSONObject();
            params.put("type", 100);
            params.put("hasAdm", true);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("dailyRecommendIcons", "op.ad.adm.getGameList", params, RequestHelper.buildPageParams(1, 1, ""));
            arrays.put(obj);

            params = new JSONObject();
            params.put("type", 400);
            params.put("hasAdm", true);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("dailyRecommendWords", "op.ad.adm.getGameList", params, RequestHelper.buildPageParams(1, 3, ""));
            arrays.put(obj);

            params = new JSONObject();
            params.put("type", 103);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("hotGamePics", "op.ad.adm.getTextPicList", params, RequestHelper.buildPageParams(1, 4, ""));
            arrays.put(obj);

            params = new JSONObject();
            params.put("type", 101);
            params.put("hasAdm", true);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("hotGameIcons", "op.ad.adm.getGameList", params, RequestHelper.buildPageParams(1, 4, ""));
            arrays.put(obj);

            // The news list is the only message here that sends hasExtern, as the number 1.
            params = new JSONObject();
            params.put("type", 1);
            params.put("hasExtern", 1);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("newGameBroke", "article.collection.getNewsList", params, RequestHelper.buildPageParams(1, 3, ""));
            arrays.put(obj);

            // Each of the three rank lists (tags xyrb, xyqdb and wyrb) is followed by its own
            // client.basic.getServerInfo message. That message carries neither params nor page
            // params and so skips wrapResponse.
            params = new JSONObject();
            params.put("rankTag", "xyrb");
            params.put("needSwitch", true);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("newGameRankData", "game.categoryRank.getGameList", params, RequestHelper.buildPageParams(1, 5, ""));
            arrays.put(obj);
            obj = RequestHelper.buildMessage("newGameRankServerInfo", "client.basic.getServerInfo", null, null);
            arrays.put(obj);

            params = new JSONObject();
            params.put("rankTag", "xyqdb");
            params.put("needSwitch", true);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("newGameExpectData", "game.categoryRank.getGameList", params, RequestHelper.buildPageParams(1, 5, ""));
            arrays.put(obj);
            obj = RequestHelper.buildMessage("newGameExpectServerInfo", "client.basic.getServerInfo", null, null);
            arrays.put(obj);

            params = new JSONObject();
            params.put("rankTag", "wyrb");
            params.put("needSwitch", true);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("netGameRankData", "game.categoryRank.getGameList", params, RequestHelper.buildPageParams(1, 5, ""));
            arrays.put(obj);
            obj = RequestHelper.buildMessage("netameRankServerInfo", "client.basic.getServerInfo", null, null);
            arrays.put(obj);

            // The event game list is requested under three types. Types 100 and 101 serve the
            // open-test keys and 102 the open-server key, and only types 101 and 102 are followed
            // by a server-info message.
            params = new JSONObject();
            params.put("type", 100);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("openTestPics", "op.ad.adm.getEventGameList", params, RequestHelper.buildPageParams(1, 1, ""));
            arrays.put(obj);

            params = new JSONObject();
            params.put("type", 101);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("openTestIcons", "op.ad.adm.getEventGameList", params, RequestHelper.buildPageParams(1, 4, ""));
            arrays.put(obj);
            obj = RequestHelper.buildMessage("openTestServerInfo", "client.basic.getServerInfo", null, null);
            arrays.put(obj);

            params = new JSONObject();
            params.put("type", 102);
            RequestHelper.wrapResponse(null, params);
            obj = RequestHelper.buildMessage("openServerInfo", "op.ad.adm.getEventGameList", params, RequestHelper.buildPageParams(1, 4, ""));
            arrays.put(obj);
            obj = RequestHelper.buildMessage("openServerServerInfo", "client.basic.getServerInfo", null, null);
            arrays.put(obj);

            params = new JSONObject();
            params.put("type", 1);
            RequestHelper.wrapResponse(null, params);
            // entrance_list is the last message in the array; like navPanel it sends no page
            // params.
            obj = RequestHelper.buildMessage("entrance_list", "op.activity.msg.getEntranceList", params, null);
            arrays.put(obj);

            body.setData(arrays);
        } catch (Exception e) {
            StatLogger.error(e);
        }

        // The body is serialized once for sending and again for the debug log.
        bundle.setBody(body.toString());
        StatLogger.debug(body.toString());

        // The response body from executing the NetRequest is passed, together with the original
        // request, to handleResponse inherited from BaseNetOperation, and its Bundle is returned.
        return handleResponse(request, bundle.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();

        // 解析
        if (result.checkResult()) {
            // On success the Result's data is cast to JSONObject, so a reply whose data has
            // another type fails with ClassCastException rather than DataException.
            JSONObject object = (JSONObject) result.getData();
            bundle.putParcelableArrayList("homePageData", IndexData.parse(object));
        } else {
            // A failed check turns the server's state message into a DataException, so the caller
            // receives no Bundle.
            throw new DataException(result.getStateMsg());
        }

        return bundle;
    }
}
