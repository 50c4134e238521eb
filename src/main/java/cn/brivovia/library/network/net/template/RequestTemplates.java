/*
 * Builds ready-to-send simple and combined request bodies from two cached templates. The first
 * call for each kind fills the template's client with app, device and screen data. Every call then
 * refreshes the account ucid and sid and the template version on the template, clones it, and sets
 * the current network type and a new request id on the returned copy. All methods are static
 * synchronized and share one class lock, including the JSON helpers. isSuccessResult accepts the
 * same state codes as Result.
 */
package cn.brivovia.library.network.net.template;

import android.content.Context;
import android.os.Build;

import cn.brivovia.account.core.device.PhoneInfo;
import cn.brivovia.account.core.util.DeviceUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.model.ReqClientEx;
import cn.brivovia.library.network.net.model.ReqCombineEx;
import cn.brivovia.library.network.net.model.ReqSimpleEx;
import cn.brivovia.library.network.net.model.RespBodyEx;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import com.alibaba.fastjson.JSON;

import jiuyou.lt.R;

/**
 * Simple Template: 非组合接口的请求的请求
 * Combine Template: 组合接口请求模板
 */
public final class RequestTemplates {

    /**
     * Null until first use, and reset to null after any exception, so the next call rebuilds the
     * template from scratch.
     */
    public static ReqSimpleEx simpleTemplate = null;
    public static ReqCombineEx combineTemplate = null;

    public static synchronized ReqSimpleEx getSimpleRequest(Context context) {
        ReqSimpleEx result = null;
        try {
            // Filled only once per template with values that stay the same between requests. The
            // extra map holds screen width and height as text, brand, model, app name and flag,
            // mac, imsi, and a fixed defaultChFlag of "1".
            if (null == simpleTemplate) {
                simpleTemplate = new ReqSimpleEx();
                simpleTemplate.getClient().setCaller("native");
                simpleTemplate.getClient().setOs("android");
                simpleTemplate.getClient().setVer(AppUtils.getVersionName(context));
                simpleTemplate.getClient().setUuid(AppUtils.getDeviceInfo());
                simpleTemplate.getClient().setCh(AppUtils.getChannelId(context));
                simpleTemplate.getClient().setImei(PhoneInfo.getImei(context));
                simpleTemplate.getClient().setApiVer("1.1");

                // extra value
                simpleTemplate.getClient().setExtraVal("width", String.valueOf(ToastUtil.getScreenWidth(context)));
                simpleTemplate.getClient().setExtraVal("height", String.valueOf(ToastUtil.getScreenHeight(context)));
                simpleTemplate.getClient().setExtraVal("brand", Build.BRAND);
                simpleTemplate.getClient().setExtraVal("model", Build.MODEL);
                simpleTemplate.getClient().setExtraVal("appName", context.getString(R.string.server_app_name));
                simpleTemplate.getClient().setExtraVal("appFlag", context.getString(R.string.server_app_flag));
                simpleTemplate.getClient().setExtraVal("mac", DeviceUtils.getMacAddress(context));
                simpleTemplate.getClient().setExtraVal("imsi", PhoneInfo.getImsi());
                simpleTemplate.getClient().setExtraVal("defaultChFlag", "1");
            }
            // Account values are written on every call, not only on first build, so the next
            // request reflects a login or logout. If getAccount returns null, the
            // NullPointerException here is caught and the template is reset.
            ReqClientEx client = simpleTemplate.getClient();
            AccountInitTask.getInstance().getAccount();
            client.setUcid(AccountInitTask.getInstance().getAccount().getUcid());
            ReqClientEx sidClient = simpleTemplate.getClient();
            AccountInitTask.getInstance().getAccount();
            sidClient.setSid(AccountInitTask.getInstance().getAccount().getSid());
            simpleTemplate.getClient().setTplVer(AppUtils.getTemplateVersion(context));
            // Callers get this clone. The network type and the request id from
            // ToastUtil.nextRequestId are set on it per call, so each request reports the network
            // at call time and carries its own id.
            result = (ReqSimpleEx) simpleTemplate.clone();
            result.getClient().setExtraVal("network",
                    NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()).typeName);
            result.setId(ToastUtil.nextRequestId());
        } catch (Exception e) {
            StatLogger.logException(e);
            simpleTemplate = null;
            result = null;
        }
        return result;
    }

    /**
     * Follows the same steps as getSimpleRequest for the combined template; this method does not
     * set the data list of the returned ReqCombineEx.
     */
    public static synchronized ReqCombineEx getCombineRequest(Context context) {
        ReqCombineEx result = null;
        try {
            if (null == combineTemplate) {
                combineTemplate = new ReqCombineEx();
                combineTemplate.getClient().setCaller("native");
                combineTemplate.getClient().setOs("android");
                combineTemplate.getClient().setVer(AppUtils.getVersionName(context));
                combineTemplate.getClient().setUuid(AppUtils.getDeviceInfo());
                combineTemplate.getClient().setCh(AppUtils.getChannelId(context));
                combineTemplate.getClient().setImei(PhoneInfo.getImei(context));
                combineTemplate.getClient().setApiVer("1.1");

                // extra value
                combineTemplate.getClient().setExtraVal("width", String.valueOf(ToastUtil.getScreenWidth(context)));
                combineTemplate.getClient().setExtraVal("height", String.valueOf(ToastUtil.getScreenHeight(context)));
                combineTemplate.getClient().setExtraVal("brand", Build.BRAND);
                combineTemplate.getClient().setExtraVal("model", Build.MODEL);
                combineTemplate.getClient().setExtraVal("appName", context.getString(R.string.server_app_name));
                combineTemplate.getClient().setExtraVal("appFlag", context.getString(R.string.server_app_flag));
                combineTemplate.getClient().setExtraVal("mac", DeviceUtils.getMacAddress(context));
                combineTemplate.getClient().setExtraVal("imsi", PhoneInfo.getImsi());
                combineTemplate.getClient().setExtraVal("defaultChFlag", "1");
            }
            ReqClientEx client = combineTemplate.getClient();
            AccountInitTask.getInstance().getAccount();
            client.setUcid(AccountInitTask.getInstance().getAccount().getUcid());
            ReqClientEx sidClient = combineTemplate.getClient();
            AccountInitTask.getInstance().getAccount();
            sidClient.setSid(AccountInitTask.getInstance().getAccount().getSid());
            combineTemplate.getClient().setTplVer(AppUtils.getTemplateVersion(context));
            result = (ReqCombineEx) combineTemplate.clone();
            result.getClient().setExtraVal("network",
                    NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()).typeName);
            result.setId(ToastUtil.nextRequestId());
        } catch (Exception e) {
            StatLogger.logException(e);
            combineTemplate = null;
            result = null;
        }
        return result;
    }

    /**
     * Serializes with fastjson; the class lock makes concurrent calls run one at a time.
     */
    public static synchronized String toJsonString(Object value) {
        return JSON.toJSONString(value);
    }

    /**
     * Parses with fastjson into the given class and casts the result to T without a check, so a
     * class that is not a T fails only where the caller uses the value.
     */
    public static synchronized <T extends RespBodyEx> T parseBody(String responseText, Class type) {
        return (T) JSON.parseObject(responseText, type);
    }

    /**
     * 该响应是否是成功的数据体
     *
     * @param body 响应体
     * @return true：是成功的数据体
     */
    public static boolean isSuccessResult( RespBodyEx body ) {
        // A null body or a missing state gives false. Otherwise only 200, 2000000 and 2000001 give
        // true, so 500 gives false.
        boolean result = false;
        if (null != body && null != body.getState()) {
            switch (body.getState().getCode()) {
                case 200:
                case 2000000:
                case 2000001:
                    result = true;
            }
        }
        return result;
    }

}
