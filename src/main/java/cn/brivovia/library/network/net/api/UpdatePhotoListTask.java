/*
 * Replaces the user's photo list on the server and reads back the resulting list. execute posts
 * the JSONArray under "list" in the client Body, encrypted and gzip-enabled. It fails early with a
 * RequestException when no Body can be built. parseResult always attaches a ResultState with the
 * code and message, and on success also parses the returned data into a UserPhotoInfo.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ResultException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdatePhotoListTask extends BaseNetRequest {
    private JSONArray photoList;

    public UpdatePhotoListTask(JSONArray photoList) {
        this.photoList = photoList;
    }

    @Override
    protected final Bundle parseResult(Result result) {
        ResultState resultState = new ResultState();
        resultState.code = result.getStateCode();
        resultState.msg = result.getStateMsg();
        Bundle bundle = new Bundle();
        // This is attached before the success check, so even a failed result yields a Bundle with
        // "result_state_info".
        bundle.putParcelable("result_state_info", resultState);
        if (result.checkResult()) {
            try {
                JSONObject jsonObject = new JSONObject(result.getData().toString());
                UserPhotoInfo userPhotoInfo = new UserPhotoInfo();
                userPhotoInfo.isClosed = jsonObject.optBoolean("isClosed");
                // getJSONArray throws when "list" is missing or is not an array. The catch below
                // then skips "photos", leaving only the state info in the Bundle.
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // For an empty array the list is never created, so userPhotoList keeps
                    // whatever UserPhotoInfo starts with while isClosed is still set. For example,
                    // data {"isClosed":true,"list":[]} yields a "photos" entry with isClosed true
                    // and no list assigned.
                    userPhotoInfo.userPhotoList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        userPhotoInfo.userPhotoList.add(UserPhoto.parseUserPhoto(jsonArray.getJSONObject(i)));
                    }
                }
                bundle.putParcelable("photos", userPhotoInfo);
            } catch (JSONException e) {
                StatLogger.logException(e);
            }
        }
        return bundle;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.home.management.updatePhotoList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException,
            NetworkException, RequestException {
        String buildUrl = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest networkCall = new NetRequest(context, buildUrl, request);
        networkCall.setEncryptEnabled(true);
        networkCall.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        // This is checked before the payload is built; without it, setData below would be called
        // on null.
        if (body == null) {
            throw new RequestException("build client params fail!");
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("list", this.photoList);
            body.setData(jsonObject);
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        networkCall.setPostBody(body.toString());
        return handleResponse(request, networkCall.execute().body);
    }
}
