/*
 * Requests user tags from "/api/profile.tag.list" and returns the parsed UserRecommendTagInfo
 * under "bundle_data". The constructors build the JSON params once, with "needRecommendList" set
 * to 1 and the given type. execute sends them through executeByTypeDefault with host 5, and the
 * reply goes through handleResponse to parseResult.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.sns.user.info.model.pojo.UserRecommendTagInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户标签请求接口类
 *
 */

public final class UserRecommendTagRequest extends BaseNetRequest
{
    /**
     * Caching is off unless the two-argument constructor is used; setupRequest applies this one
     * flag to both memory and data caching.
     */
    private boolean cacheEnabled = false;
    private JSONObject params = new JSONObject();

    public static String needRecommendListKey = "needRecommendList";
    public static String typeKey = "type";
    public static String targetUcidKey = "targetUcid";

    /**
     * @param type         请求标签类型
     */
    public UserRecommendTagRequest(int type)
    {
        try
        {
            params.put(needRecommendListKey, 1);
            params.put(typeKey, type);

        } catch (JSONException ignored) {
        }
    }

    /**
     * @param type 需要请求标签的类型
     */
    public UserRecommendTagRequest(int type, byte cacheableObj)
    {
        // The byte argument is not read; choosing this constructor alone turns caching on.
        this(type);
        this.cacheEnabled = true;
    }

    @Override
    public final Bundle parseResult(Result netResultModel)
    {
        Bundle resultBundle = new Bundle();
        // A failing result or unparsable data gives an empty bundle without "bundle_data".
        if (netResultModel.checkResult())
        {
            try
            {
                JSONObject succDataInfos = new JSONObject(netResultModel.getData().toString());
                // 解包
                resultBundle.putParcelable("bundle_data", UserRecommendTagInfo.parse(succDataInfos));
            } catch (JSONException ignored)
            {
            }
        }
        return resultBundle;
    }

    /**
     * 配置请求相关信息，子类可以继承配置自身的参数
     */
    @Override
    protected final void setupRequest(Request request)
    {
        request.setRequestPath("/api/profile.tag.list");
        request.setDataCacheEnabled(cacheEnabled);
        request.setMemoryCacheEnabled(cacheEnabled);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, CustomRequestException, DataException
    {
        return executeByTypeDefault(context, request, 5, params);
    }
}
