package cn.brivovia.hybird.api.bridge.request;

import android.content.Context;
import android.os.Build;

import cn.brivovia.account.core.device.PhoneInfo;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.Iterator;

import org.json.JSONObject;

@Deprecated
public final class ClientInfoHelper {
    /**
     * Built once on the first successful call and then reused for the life of the process. A
     * failed build is not cached, so the next call tries again.
     */
    private static JSONObject cachedParams;

    private static JSONObject buildCommonParams(Context context) {
        if (cachedParams != null) {
            return cachedParams;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("caller", "native");
            jSONObject.put("os", "android");
            jSONObject.put("ver", AppUtils.getVersionName(context));
            jSONObject.put("uuid", AppUtils.getDeviceInfo());
            jSONObject.put("ch", AppUtils.getChannelId(context));
            jSONObject.put("tpl_ver", AppUtils.getTemplateVersion(context));
            JSONObject jSONObject2 = new JSONObject();
            String imei = PhoneInfo.getImei(context);
            // A null IMEI is stored as an empty string, so the key is always present.
            jSONObject2.put("imei", imei == null ? "" : imei);
            jSONObject2.put("model", ToastUtil.sanitize(Build.MODEL));
            jSONObject2.put("systemversion", Build.VERSION.SDK);
            jSONObject2.put("network", NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()).networkName);
            jSONObject2.put("appName", "jy_gamemanager");
            jSONObject2.put("appFlag", "0");
            jSONObject2.put("imsi", PhoneInfo.getImsi());
            jSONObject.put("ex", jSONObject2);
            cachedParams = jSONObject;
            return jSONObject;
        } catch (Exception e) {
            StatLogger.error(e);
            return null;
        }
    }

    /**
     * Returns a copy of the caller's object with any missing common keys filled in. Keys the
     * caller already set are kept. Example: a caller object {"ver":"x"} keeps its ver and gains
     * os, ch, ex and the rest.
     */
    private static JSONObject mergeClientParams(JSONObject jSONObject) {
        try {
            JSONObject buildCommonParams = buildCommonParams(BrivoViaClientApplication.getInstance());
            if (jSONObject != null) {
                // Copying through toString keeps the caller's object and the cached object from
                // being changed by the puts that follow.
                JSONObject jSONObject2 = new JSONObject(jSONObject.toString());
                if (buildCommonParams != null) {
                    Iterator<String> keys = buildCommonParams.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        if (next != null && !jSONObject2.has(next)) {
                            jSONObject2.put(next, buildCommonParams.get(next));
                        }
                    }
                }
                return jSONObject2;
            } else if (buildCommonParams != null) {
                // A copy is returned, so later changes by the caller do not reach the cached
                // params.
                return new JSONObject(buildCommonParams.toString());
            } else {
                return null;
            }
        } catch (Exception e) {
            StatLogger.error(e);
            return null;
        }
    }

    /**
     * Replaces "client" with the merged copy. A missing or non-object client value counts as
     * absent. Returns false when nothing could be built, or when the argument is null, because the
     * exception is caught.
     */
    public static boolean injectClientParams(JSONObject jSONObject) {
        try {
            JSONObject mergeClientParams = mergeClientParams(jSONObject.optJSONObject("client"));
            if (mergeClientParams != null) {
                jSONObject.put("client", mergeClientParams);
                return true;
            }
            return false;
        } catch (Exception e) {
            StatLogger.error(e);
            return false;
        }
    }
}
