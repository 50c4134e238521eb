/*
 * Loads the input-box hint keywords by sending a batch array holding one named message. That
 * message is built by buildTextPicRequest for the "inputKeywords" slot. The response data is keyed
 * by message name, so parseKeywords looks up that name and validates its sub-result as its own
 * Result. It then writes the parsed RecommendKeywordInfo list and the page string into the Bundle
 * under the given keys. The message name passed in execute and in parseResult must stay equal, or
 * the sub-result is never found.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取输入框提示词
 */
public final class GetInputKeywordsOperation extends BaseNetOperation {
    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setNeedLogin(true);
        netRequest.setPostMethod(true);

        Body body = RequestHelper.getBody(context);
        JSONArray jsonArray = new JSONArray();
        try {
            // buildTextPicRequest returns null if building fails. The array then holds whatever
            // put stores for null.
            jsonArray.put(buildTextPicRequest("inputKeywords", ""));
            body.setData(jsonArray);
        } catch (Exception e) {
            StatLogger.logError(e);
        }

        netRequest.setBody(body.toString());

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();

        return handleResponse(request, response.body);
    }

    /**
     * Wraps a parameter object holding a fixed type of 402 into a named message via
     * RequestHelper.buildMessage. The message uses the "op.ad.adm.getTextPicList" target and the
     * page arguments 1, 20 and btfParams. It returns null on any exception.
     */
    private static JSONObject buildTextPicRequest(String msgName, String btfParams) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("type", 402);
            JSONObject adsParam = RequestHelper.buildMessage(msgName, "op.ad.adm.getTextPicList", jsonObject, RequestHelper.buildPageParams(1, 20, btfParams));
            // The wrapped message replaces the bare parameter object, so the caller receives the
            // full message, not just {type:402}.
            jsonObject = adsParam;
        } catch (Exception e) {
            StatLogger.logError(e);
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    protected Bundle parseResult(Result brivoviaResult) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();
        // Both a failed top-level check and a failed or missing sub-result surface as
        // DataException.
        if (brivoviaResult.checkResult()) {
            JSONObject jsonData = (JSONObject) brivoviaResult.getData();
            if (!parseKeywords(jsonData, bundle, "inputKeywords", "inputKeywordsData", "inputKeywordsPage")) {
                throw new cn.brivovia.library.network.datadroid.exception.DataException();
            }
        } else {
            throw new cn.brivovia.library.network.datadroid.exception.DataException();
        }
        return bundle;
    }

    /**
     * Returns true once the named sub-result passes its own check. A list is written under carrier
     * only when an "adms" array exists, and the page string is written under pageName only when
     * present.
     */
    private static boolean parseKeywords(JSONObject jsonData, Bundle bundle, String msgName, String carrier, String pageName) {
        // 子结果校验通过后即视为成功，解析中途出错也不改变
        boolean success = false;
        try {
            JSONObject jsonObject = jsonData.optJSONObject(msgName);
            if (jsonObject != null) {
                Result brivoviaResult = new Result(jsonObject.toString());
                if (brivoviaResult.checkResult()) {
                    success = true;
                    // The sub-result data is serialized and parsed again through ToastUtil
                    // helpers, which take defaults such as adpId 0 when a key is absent.
                    String data = brivoviaResult.getData().toString();
                    StatLogger.log(data);

                    ArrayList<RecommendKeywordInfo> keywordInfoList = new ArrayList<>();
                    JSONObject json = ToastUtil.parseObject(data);
                    JSONArray array = ToastUtil.getArray(json, "adms");
                    int adpId = ToastUtil.getInt(json, "adpId", 0);
                    if (array != null) {
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject arrayJson = ToastUtil.getObjectAt(array, index);
                            RecommendKeywordInfo tagInfo = RecommendKeywordInfo.parse(arrayJson);
                            // The one adpId at the data's top level is copied onto every keyword.
                            // For example, adpId 7 with 3 adms gives three items with adpId 7.
                            tagInfo.adpId = adpId;
                            keywordInfoList.add(tagInfo);
                        }
                        // A missing "adms" array leaves the carrier key unset, yet the method
                        // still reports success.
                        bundle.putParcelableArrayList(carrier, keywordInfoList);
                    }
                    if (brivoviaResult.getPage() != null) {
                        bundle.putString(pageName, brivoviaResult.getPage().toString());
                    }
                    // This return is the only path that yields true without passing through the
                    // catch.
                    return success;
                }
            }
            // Reached when the named sub-object is absent or fails its check.
            success = false;
        } catch (Exception e) {
            // An exception before success is set leaves the result false, so parseResult throws.
            StatLogger.logError(e);
        }
        return success;
    }

}
