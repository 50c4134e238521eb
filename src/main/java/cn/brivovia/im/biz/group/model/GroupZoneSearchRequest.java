/*
 * Searches groups by keyword, optionally near a location, and splits the results into two lists.
 * The caller sets the public keyword, lng and lat fields before the request is set up.
 * setupRequest copies them onto the Request with caching off, and execute reads them back, sending
 * the coordinates only when both differ from the default. parseResult merges the "aroundList" and
 * "recommendedList" arrays of "normalGroups" into one list, and those of "zoneGroups" into
 * another, keeping around entries ahead of recommended ones.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同圈搜索
 */
public final class GroupZoneSearchRequest extends BaseNetRequest {
    /**
     * Must be assigned before setupRequest runs, since only the copy on the Request is sent. It
     * reaches the server as "name".
     */
    public String keyword;
    /**
     * Both coordinates start at the sentinel checked in execute. Setting only one of them still
     * leaves the pair unsent.
     */
    public double lng = 99999.0;
    public double lat = 99999.0;

    @Override
    protected void setupRequest(Request request) {
        request.setRequestPath("/api/group.search.getRecommendListByZone");

        request.put("keyword", keyword);
        request.put("lng", lng);
        request.put("lat", lat);

        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    protected Bundle parseResult(Result result) {
        // No state check is made here. Code and msg are always copied, and the caller judges
        // success from them.
        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());
        JSONObject data = (JSONObject) result.getData();

        ArrayList<SearchGroupInfo> fullZoneList = new ArrayList<SearchGroupInfo>();
        ArrayList<SearchGroupInfo> areaZoneList = new ArrayList<SearchGroupInfo>();
        if (data != null) {
            JSONObject normalGroups = data.optJSONObject("normalGroups");
            if (null != normalGroups) {
                JSONArray aroundList = normalGroups.optJSONArray("aroundList");
                JSONArray recommendedList = normalGroups.optJSONArray("recommendedList");
                // Order inside each list is fixed: around entries first, then recommended.
                fullZoneList.addAll(SearchGroupInfo.fromJsonArray(aroundList));
                fullZoneList.addAll(SearchGroupInfo.fromJsonArray(recommendedList));
            }

            JSONObject zoneGroups = data.optJSONObject("zoneGroups");
            if (null != zoneGroups) {
                JSONArray aroundList = zoneGroups.optJSONArray("aroundList");
                JSONArray recommendedList = zoneGroups.optJSONArray("recommendedList");
                areaZoneList.addAll(SearchGroupInfo.fromJsonArray(aroundList));
                areaZoneList.addAll(SearchGroupInfo.fromJsonArray(recommendedList));
            }

            // Both keys are present whenever data exists, possibly with empty lists if a section
            // is absent. With null data, neither key is set.
            bundle.putParcelableArrayList("bundle_full_zone_list", fullZoneList);
            bundle.putParcelableArrayList("bundle_area_zone_list", areaZoneList);
        }

        return bundle;
    }

    @Override
    public Bundle execute(Context appContext, Request request) throws RequestException, NetworkException, DataException {
        String url = RequestHelper.buildUrl(3, request.getRequestPath());

        NetRequest netOperation = new NetRequest(appContext, url, request);
        netOperation.setCacheEnabled(true);
        netOperation.setSecure(true);

        Body body = RequestHelper.getBody(appContext);

        JSONObject data;
        try {
            data = new JSONObject();

            String name = request.getString("keyword");
            data.put("name", name);

            // 客户端做经纬度集合的判断： 99999是默认值，表明当前客户端无定位数据。
            double lng = request.getDouble("lng");
            double lat = request.getDouble("lat");
            // Both values must differ from the sentinel. Example: lng 116.4 with lat 99999.0 sends
            // neither. The exact double comparison works because the default literal passes
            // through the Request unchanged.
            if (lng != 99999.0 && lat != 99999.0) {
                data.put("lng", lng);
                data.put("lat", lat);
            }

            body.setData(data);
        } catch (Exception e) {
            // Errors are only logged, and the Body still goes out with whatever was set before the
            // failure.
            StatLogger.logError(e);
        }

        netOperation.setBody(body.toString());

        return handleResponse(request, netOperation.execute().body);
    }

}
