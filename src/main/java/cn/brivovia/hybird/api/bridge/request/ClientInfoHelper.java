/*
 * Adds the app's common client fields to a request's JSON under the key client. injectClientParams
 * reads the existing client object and hands it to mergeClientParams. That method copies it and
 * fills in each common key it lacks, taking them from buildCommonParams. buildCommonParams builds
 * those keys once and caches them in a static field. Values already in the caller's client object
 * win over the common ones.
 */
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
     * Set only after a build that completes; a build that throws leaves it null, so the next call
     * tries again.
     */
    private static JSONObject cachedParams;

    private static JSONObject buildCommonParams(Context context) {
        // Every later call returns this same cached object, so values such as the network type
        // stay as they were at the first build.
        if (cachedParams != null) {
            return cachedParams;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("caller", "native");
            params.put("os", "android");
            params.put("ver", AppUtils.getVersionName(context));
            params.put("uuid", AppUtils.getDeviceInfo());
            params.put("ch", AppUtils.getChannelId(context));
            params.put("tpl_ver", AppUtils.getTemplateVersion(context));
            JSONObject extra = new JSONObject();
            String imei = PhoneInfo.getImei(context);
            // A null IMEI is stored as an empty string.
            extra.put("imei", imei == null ? "" : imei);
            extra.put("model", ToastUtil.sanitize(Build.MODEL));
            extra.put("systemversion", Build.VERSION.SDK);
            extra.put("network", NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()).networkName);
            extra.put("appName", "jy_gamemanager");
            extra.put("appFlag", "0");
            extra.put("imsi", PhoneInfo.getImsi());
            params.put("ex", extra);
            cachedParams = params;
            return params;
        } catch (Exception e) {
            StatLogger.error(e);
            return null;
        }
    }

    private static JSONObject mergeClientParams(JSONObject clientParams) {
        try {
            JSONObject commonParams = buildCommonParams(BrivoViaClientApplication.getInstance());
            if (clientParams != null) {
                // The client object is copied through its string form, so the caller's own object
                // is not changed by the merge.
                JSONObject merged = new JSONObject(clientParams.toString());
                if (commonParams != null) {
                    Iterator<String> keys = commonParams.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        // Keys the caller already set are kept. For example, client {ver:"x"}
                        // keeps "x" while os, uuid, ch and the other common keys are added.
                        if (next != null && !merged.has(next)) {
                            merged.put(next, commonParams.get(next));
                        }
                    }
                }
                return merged;
            } else if (commonParams != null) {
                // With no client object the result is a copy, so the cached common object is never
                // put into a request itself.
                return new JSONObject(commonParams.toString());
            } else {
                return null;
            }
        } catch (Exception e) {
            StatLogger.error(e);
            return null;
        }
    }

    /**
     * Returns false and leaves the JSON unchanged when no merged object could be built. A null
     * argument throws inside the try and also yields false.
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
