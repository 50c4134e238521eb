/*
 * Fetches search auto-complete suggestions. It posts an encrypted JSON body to the group 1 host at
 * index 0 with the request path and no common query. It then turns the data list in the reply into
 * a SearchAutoCompleteData stored under autoCompleteResultKey. The returned Bundle is empty when
 * the result check fails, the data is missing or parsing throws.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.service.RequestService.Operation;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.search.model.pojo.SearchAutoCompleteData;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchAutoCompleteOperation implements Operation {

    /**
     * Used both as the Request argument name and as the JSON field sent in data.
     */
    public static String keywordParam = "keyword";

    public static String autoCompleteResultKey = "searchAutoComplete";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException {

        // 生成Url
        String requestUrl = RequestHelper.buildUrl(request.getRequestPath());
        StatLogger.debug(requestUrl);
        NetRequest searchRequest = new NetRequest(context, requestUrl, request);
        searchRequest.setJsonBody(true);
        searchRequest.setEncrypted(true);

        // 生成Body
        Body searchBody = RequestHelper.getBody(context);
        JSONObject searchDataJo = new JSONObject();
        try {
            String keyword = request.getString(SearchAutoCompleteOperation.keywordParam);
            searchDataJo.put(keywordParam, keyword);
            // Adds a response object with flag 0 beside keyword, giving
            // {"keyword":...,"response":{"flag":0}}.
            RequestHelper.wrapResponse(null, searchDataJo);
            searchBody.setData(searchDataJo);
            searchRequest.setBody(searchBody.toString());
        } catch (Exception e) {
            StatLogger.error(e);
        }

        ConnectionResult response = searchRequest.send();
        StatLogger.debug(response.body);

        return parseSearchResult(response.body);
    }

    private static Bundle parseSearchResult(String jsonResult) {
        Bundle bundle = new Bundle();
        Result result = new Result(jsonResult);
        // Parsing happens only after a passing checkResult; the data is cast to a JSON object that
        // is expected to hold a "list" array.
        if (result.checkResult()) {
            JSONObject jo = (JSONObject) result.getData();
            if (jo != null) {
                try {
                    JSONArray ja = jo.getJSONArray("list");
                    SearchAutoCompleteData data = SearchAutoCompleteData.parse(ja);
                    bundle.putParcelable(autoCompleteResultKey, data);
                } catch (Exception e) {
                    StatLogger.error(e);
                }
            }
        }
        return bundle;
    }
}
