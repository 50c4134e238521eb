/*
 * Fetches a group's basic info by id, with caching enabled on the request, and parses it into a
 * GroupInfo. setupRequest puts the id on the Request and turns on memory and data caching. execute
 * reads the id back as a long, attaches the app version code as a client extra and posts the id as
 * JSON data. parseResult throws on a failed state and otherwise stores the parsed GroupInfo under
 * "key_bundle_result". onResult then hands that object to deliverResult when it is present.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.PackageUtils;

import org.json.JSONObject;

/**
 * 获取群基本信息
 */
public final class GroupBasicInfoRequest2 extends BaseNetRequest {

    final long groupId;
    /**
     * Key used to write the id in setupRequest. execute reads it back with getLong, so the value
     * must stay a long.
     */
    public final String groupIdKey = "groupId";

    public GroupBasicInfoRequest2(long groupId) {
        this.groupId = groupId;
    }

    @Override
    protected void setupRequest(Request request) {
        request.setRequestPath("/api/group.basic.get");

        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        // The cache lifetime value of 1800 applies to both the memory and data caches enabled
        // above.
        request.setCacheTime(1800);

        request.put(groupIdKey, groupId);
    }


    @Override
    public Bundle execute(Context appContext, Request request) throws RequestException, NetworkException, DataException {

        String url = RequestHelper.buildUrl(3, request.getRequestPath());

        NetRequest netOperation = new NetRequest(appContext, url, request);
        netOperation.setCacheEnabled(true);
        netOperation.setSecure(true);

        Body body = RequestHelper.getBody(appContext);

        try {

            // The version code travels as a client extra on the Body, not inside the data object.
            body.setClientExtra("versionCode", PackageUtils.getVersionCodeString(appContext));

            JSONObject data = new JSONObject();
            data.put("id", request.getLong("groupId"));
            // The server field is named "id" even though the Request key is "groupId".
            // canSearchHidden is fixed at 0 for every call.
            data.put("canSearchHidden", 0);
            body.setData(data);
        } catch (Exception e) {
            StatLogger.logError(e);
        }

        netOperation.setBody(body.toString());

        return handleResponse(request, netOperation.execute().body);
    }


    @Override
    protected Bundle parseResult(final Result result) throws RequestException {

        // A failed state throws, so every Bundle returned carries success-state code and msg.
        if (!result.checkResult()) {
            throw new RequestException(result.getStateMsg(), result.getStateCode());
        }

        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        JSONObject data = (JSONObject) result.getData();
        // When data is null, the Bundle has no "key_bundle_result", and onResult delivers nothing.
        if (null != data) {
            final GroupInfo basicInfo = GroupInfo.parseGroupInfo(data);
            bundle.putParcelable("key_bundle_result", basicInfo);
        }

        return bundle;
    }

    @Override
    public void onResult(Bundle resultData) {
        // Reads the key written by parseResult. A missing GroupInfo skips delivery instead of
        // passing null.
        GroupInfo info = resultData.getParcelable("key_bundle_result");
        if (null != info) {
            deliverResult(info);
        }
    }
}
