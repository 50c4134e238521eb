package cn.brivovia.library.component.dynamicconfig;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器拉取上次检查之后有变化的动态参数；结果的 data 以 JSON 字符串放在 Bundle 的 "data" 里。
 */
final class DynamicConfigRequest extends BaseNetRequest {

    private final String lastCheckTime;

    DynamicConfigRequest(String lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    /** Sends the request; the callback hears the answer on the main thread. */
    void execute(BundleCallback callback) {
        requestWithBundleCallback(callback);
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/config.dynamic.getParams");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        JSONObject object = new JSONObject();
        try {
            object.put("lastCheckTime", lastCheckTime);
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        return executeByTypeDefault(context, request, 5, object);
    }

    @Override
    protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.CustomRequestException {
        if (result.checkResult()) {
            Bundle bundle = new Bundle();
            bundle.putLong("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            bundle.putString("data", String.valueOf(result.getData()));
            return bundle;
        }
        throw new cn.brivovia.library.network.datadroid.exception.CustomRequestException(result.getStateMsg(), result.getStateCode());
    }
}
