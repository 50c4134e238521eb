/*
 * Builds request URLs and JSON request bodies that the network operations share. The URL builders
 * take a host from a DnsConfig host group, chosen by group and index, and append the path. The
 * context-taking builders also append the query from buildCommonQuery. The device and app part of
 * that query is built once and cached in commonQuery, while network, ucid, sid and template
 * version are read again on each call. getBody and getBuildBody each keep a lazily built template,
 * refresh its account fields, then return a copy stamped with the network type and a fresh id. The
 * remaining helpers assemble message, page and response JSON.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Build;

import cn.brivovia.account.core.device.PhoneInfo;
import cn.brivovia.account.core.util.DeviceUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.dns.DnsConfig;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些关于request的处理的工作类
 */
public final class RequestHelper {

    /**
     * Static query prefix built on the first buildCommonQuery call and reused after that;
     * clearCache does not reset it, so it keeps the values read at that first call.
     */
    public static String commonQuery = null;
    /**
     * Template for getBuildBody, created on first use and dropped by clearCache; getBuildBody only
     * returns copies of it.
     */
    public static Body buildBody = null;
    /**
     * Template for getBody, created on first use and dropped by clearCache; getBody only returns
     * copies of it.
     */
    public static Body baseBody = null;

    /**
     * 构建 url
     * @param context
     * @param path
     * @param port
     * @return
     */
    public static String buildUrl(Context context, String path, int port) {
        // Host comes from group 1 at the given port index, while the two-argument overload always
        // uses index 0; host and path are joined with no separator, so the slash between them must
        // come from one of the two.
        String host = DnsConfig.getHostGroup(1).getHost(port);
        StringBuilder sb = new StringBuilder(host);
        sb.append(path).append(buildCommonQuery(context));
        return sb.toString();
    }

    /**
     * The url of an upload: the api host of group 1 with the path and the common query. The
     * server takes the multipart body there and serves the stored file.
     */
    public static String buildUploadUrl(Context context, String path) {
        return buildUrl(context, path);
    }

    /**
     * 指定Host为非动态获取
     */
    public static String buildUrl(Context context, String path) {
        // The common query starts with '?', so path must not carry a query string of its own or
        // the URL would hold two.
        String host = DnsConfig.getHostGroup(1).getHost(0);
        StringBuilder sb = new StringBuilder(host);
        sb.append(path).append(buildCommonQuery(context));
        return sb.toString();
    }


    /**
     * 不需要传递context， 只需添加 url 的 path 部分
     * @param spec
     * @return
     */
    public static String buildUrl(String spec, int index) {
        // No common query is added, only host plus spec; with index 1 this gives the same URL as
        // buildUrl2(spec).
        String prefix = DnsConfig.getHostGroup(1).getHost(index);
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(spec);
        return sb.toString();
    }

    /**
     * 不需要传递context, 不需要替换 host
     * @param spec
     * @return
     */
    public static String buildUrl(String spec) {
        // Same result as buildUrl(1, spec) and buildUrl(spec, 0): group 1, host index 0, no query.
        String host = DnsConfig.getHostGroup(1).getHost(0);
        StringBuilder sb = new StringBuilder(host);
        sb.append(spec);
        return sb.toString();
    }

    public static String buildUrl2(String spec) {
        String host = DnsConfig.getHostGroup(1).getHost(1);
        StringBuilder sb = new StringBuilder(host);
        sb.append(spec);
        return sb.toString();
    }

    /**
     * Group 9 is read through the no-argument getHost rather than an indexed one.
     */
    public static String buildUrl3(String spec) {
        String host = DnsConfig.getHostGroup(9).getHost();
        StringBuilder sb = new StringBuilder(host);
        sb.append(spec);
        return sb.toString();
    }


    /**
     * 构建 url
     * @param group
     * @param spec
     * @return
     */
    public static String buildUrl(int group, String spec) {
        // The group number goes straight to DnsConfig.getHostGroup, and host index 0 is used.
        String host = DnsConfig.getHostGroup(group).getHost(0);
        StringBuilder sb = new StringBuilder(host);
        sb.append(spec);
        return sb.toString();
    }

    public static String buildUrl(int group, String spec, int index) {
        String host = DnsConfig.getHostGroup(group).getHost(index);
        StringBuilder sb = new StringBuilder(host);
        sb.append(spec);
        return sb.toString();
    }

    /**
     * 构建 url2
     * @param context
     * @param path
     * @return
     */
    public static String buildUrl2(Context context, String path) {
        // Group 4 at index 0, with the common query appended.
        String host = DnsConfig.getHostGroup(4).getHost(0);
        StringBuilder sb = new StringBuilder(host);
        sb.append(path).append(buildCommonQuery(context));
        return sb.toString();
    }


    /**
     * Generalises buildUrl(context, path) to any group; buildUrl(context, 1, path) yields the same
     * URL.
     */
    public static String buildUrl(Context context, int group, String path) {
        String host = DnsConfig.getHostGroup(group).getHost(0);
        StringBuilder sb = new StringBuilder(host);
        sb.append(path).append(buildCommonQuery(context));
        return sb.toString();
    }

    /**
     * Produces "st=<ticket>&client_info=<encoded>", where the inner value is a run of key:value
     * pairs; sn and idfa are always empty and os is fixed to Android.
     */
    public static String buildClientInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        String st = AccountInitTask.getInstance().getAccount().getServiceTicket();
        sb.append(String.format("st=%s", st));
        String ip = ToastUtil.getLocalIp(context);
        String imei = PhoneInfo.getImei(context);
        String imsi = PhoneInfo.getImsi();
        String sn = "";
        String os = "Android";
        String machine = Build.BRAND;
        String appName = "BrivoViaClient";
        String mac = DeviceUtils.getMacAddress(context);
        String idfa = "";
        String utdid = AppUtils.getDeviceInfo();

        sb.append("&client_info=");
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(String.format("ip:%s`", ip));
        infoBuilder.append(String.format("imei:%s`", imei));
        infoBuilder.append(String.format("imsi:%s`", imsi));
        infoBuilder.append(String.format("sn:%s`", sn));
        infoBuilder.append(String.format("machine:%s`", machine));
        infoBuilder.append(String.format("app_name:%s`", appName));
        infoBuilder.append(String.format("os:%s`", os));
        infoBuilder.append(String.format("mac:%s`", mac));
        infoBuilder.append(String.format("idfa:%s`", idfa));
        infoBuilder.append(String.format("utdid:%s`", utdid));
        try {
            // URLEncoder turns ':' into %3A and '`' into %60, so "sn:`" is sent as "sn%3A%60";
            // UTF-8 is a standard charset on every Java platform, so the catch branch is not
            // expected to run.
            sb.append(URLEncoder.encode(infoBuilder.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // 编码失败时不附加 client_info 内容
        }
        return sb.toString();
    }

    /**
     * build Body
     * @param context
     * @return
     */
    public static synchronized Body getBody(Context context) {
        // Synchronized because it creates and mutates the shared baseBody template. The first call
        // fills the template's fixed client fields, and later calls only update tplVer. Every call
        // rewrites ucid and sid, so a change of account shows up in the next body.
        Body body;
        // Built on every call but only used when the template is first created.
        JSONObject clientExtra = new JSONObject();
        try {
            if (baseBody == null) {
                Body template = new Body("native",
                        "android",
                        AppUtils.getVersionName(context),
                        AppUtils.getDeviceInfo(),
                        AppUtils.getChannelId(context),
                        AppUtils.getTemplateVersion(context),
                        AppUtils.getAndroidId(context),
                        AppUtils.getUtdid(context),
                        "1.1");
                // Screen size is stored as strings, e.g. width "1080", not as numbers.
                clientExtra.put("width", String.valueOf(ToastUtil.getScreenWidth(context)));
                clientExtra.put("height", String.valueOf(ToastUtil.getScreenHeight(context)));
                clientExtra.put("brand", Build.BRAND);
                clientExtra.put("model", Build.MODEL);
                clientExtra.put("appName", context.getString(R.string.server_app_name));
                clientExtra.put("appFlag", context.getString(R.string.server_app_flag));
                clientExtra.put("mac", DeviceUtils.getMacAddress(context));
                clientExtra.put("imsi", PhoneInfo.getImsi());

                clientExtra.put("defaultChFlag", "1");
                template.setClientExtra(clientExtra);
                baseBody = template;

            } else {
                // Template version can change while the app runs, so it is read again here; the
                // other template fields stay as first captured until clearCache.
                baseBody.setTplVer(AppUtils.getTemplateVersion(context));
            }
            // ucid and sid are written into the shared template itself, so they are current on
            // each call and also stay on the template afterwards.
            baseBody.getJSONObject("client").put("ucid", AccountInitTask.getInstance().getAccount().getUcid());
            baseBody.getJSONObject("client").put("sid", AccountInitTask.getInstance().getAccount().getSid());

            // Copying through toString keeps the per-request network and id set below off the
            // template and out of other callers' bodies.
            body = new Body(baseBody.toString());
            String networkType = NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType;
            body.setClientExtra("network", networkType);
            body.setId(ToastUtil.generateId());
        } catch (JSONException e) {
            // A JSONException at any step returns null instead of a partial body; callers that use
            // the result directly must be ready for that.
            body = null;
            StatLogger.error(e);
        }
        return body;
    }

    /**
     * 构建带 build 信息的 Body
     * @param context
     * @return
     */
    public static synchronized Body getBuildBody(Context context) {
        // Follows the same flow as getBody but uses its own buildBody template; the only extra
        // client field is "build", taken from the build string resource. The two caches are
        // independent of each other.
        Body body;
        JSONObject clientExtra = new JSONObject();
        try {
            if (buildBody == null) {
                Body template = new Body("native",
                        "android",
                        AppUtils.getVersionName(context),
                        AppUtils.getDeviceInfo(),
                        AppUtils.getChannelId(context),
                        AppUtils.getTemplateVersion(context),
                        AppUtils.getAndroidId(context),
                        AppUtils.getUtdid(context),
                        "1.1");
                clientExtra.put("build", context.getString(R.string.build));
                clientExtra.put("width", String.valueOf(ToastUtil.getScreenWidth(context)));
                clientExtra.put("height", String.valueOf(ToastUtil.getScreenHeight(context)));
                clientExtra.put("brand", Build.BRAND);
                clientExtra.put("model", Build.MODEL);
                clientExtra.put("appName", context.getString(R.string.server_app_name));
                clientExtra.put("appFlag", context.getString(R.string.server_app_flag));
                clientExtra.put("mac", DeviceUtils.getMacAddress(context));
                clientExtra.put("imsi", PhoneInfo.getImsi());

                clientExtra.put("defaultChFlag", "1");
                template.setClientExtra(clientExtra);
                buildBody = template;

            } else {
                buildBody.setTplVer(AppUtils.getTemplateVersion(context));
            }
            buildBody.getJSONObject("client").put("ucid", AccountInitTask.getInstance().getAccount().getUcid());
            buildBody.getJSONObject("client").put("sid", AccountInitTask.getInstance().getAccount().getSid());

            body = new Body(buildBody.toString());
            String networkType = NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType;
            body.setClientExtra("network", networkType);
            body.setId(ToastUtil.generateId());
        } catch (JSONException e) {
            body = null;
            StatLogger.error(e);
        }
        return body;
    }

    /**
     * Forces the next getBody and getBuildBody calls to rebuild their templates from freshly read
     * values.
     */
    public static synchronized void clearCache() {
        baseBody = null;
        buildBody = null;
    }

    /**
     * Synchronized so that only one thread builds commonQuery. The result looks like
     * "?platform=android&version=...&defaultChFlag=1&network=...&ucid=...&sid=...&template_version=...",
     * with the cached part first and the four trailing parameters rebuilt on each call.
     */
    private static synchronized String buildCommonQuery(Context context) {
        if (commonQuery == null) {
            StringBuilder uestrBuilder = new StringBuilder();
            uestrBuilder.append("?platform=android");
            uestrBuilder.append("&version=").append(PackageUtils.getVersionName(context));
            uestrBuilder.append("&uuid=").append(AppUtils.getDeviceInfo());
            uestrBuilder.append("&ut=").append(AppUtils.getUtdid(context));
            uestrBuilder.append("&ch=").append(AppUtils.getChannelId(context));
            uestrBuilder.append("&build=").append(context.getString(R.string.build));
            uestrBuilder.append("&app_name=" + context.getString(R.string.server_app_name));
            uestrBuilder.append("&app_flag=" + context.getString(R.string.server_app_flag));
            uestrBuilder.append("&defaultChFlag=1");
            commonQuery = uestrBuilder.toString();
        }

        // These four values can change while the app runs, so they are appended outside the cache.
        String networkStr = "&network=" + NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType;
        String ucid = "&ucid=" + AccountInitTask.getInstance().getAccount().getUcid();
        String sid = "&sid=" + AccountInitTask.getInstance().getAccount().getSid();
        String templateVersion = "&template_version=" + AppUtils.getTemplateVersion(context);
        return commonQuery + networkStr + ucid + sid + templateVersion;
    }

    /**
     * 构造一个 responseObject, 并添加到 dataObj 之中.
     * @param dataObj
     * @return
     * @throws JSONException
     */
    public static JSONObject wrapResponse(JSONArray collection, JSONObject dataObj) throws JSONException {
        // Mutates and returns dataObj itself, e.g. wrapResponse(null, {"keyword":"a"}) gives
        // {"keyword":"a","response":{"flag":0}}; a non-null collection adds "include" beside flag.
        JSONObject responseObj = new JSONObject();
        responseObj.put("flag", 0);
        if (collection != null) {
            responseObj.put("include", collection);
        }
        dataObj.put("response", responseObj);
        return dataObj;
    }

    /**
     * 构建 message
     * id 消息id
     * service 业务类型
     * data 具体的业务逻辑数据
     * @param id
     * @param service
     * @param data
     * @return
     */
    public static JSONObject buildMessage(String id, String service, Object data, JSONObject pageInfo) {
        // Errors are logged, not thrown, so a partly filled object can come back; the page key is
        // left out when pageInfo is null.
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("id", id);
            messageObject.put("service", service);
            messageObject.put("data", data);
            if (pageInfo != null) {
                messageObject.put("page", pageInfo);
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return messageObject;
    }

    /**
     * pageInfo 的构造方法
     * page 服务端请求页
     * size 请求页大小
     * order 排序方式
     * @param page
     * @param size
     * @param order
     * @return
     */
    public static JSONObject buildPageParams(int page, int size, String order) {
        // E.g. (2, 20, "desc") gives {"page":2,"size":20,"order":"desc"}; a null order is left
        // out, since JSONObject.put with null removes the key.
        JSONObject pageInfo = new JSONObject();
        try {
            pageInfo.put("page", page);
            pageInfo.put("size", size);
            pageInfo.put("order", order);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return pageInfo;
    }
}
