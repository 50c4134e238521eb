/*
 * Builds one analytics event for each reported situation, covering native library loading and
 * repair and failed network requests, and hands it to WaStats.statEvent under the same "ctBase"
 * group. Every method creates the event from an action name, fills keyed string fields, then sends
 * it, and no state is kept between calls.
 */
package cn.brivovia.library.stat.report;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.dns.UcDnsHelper;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

import java.io.File;
import java.net.URL;

/**
 * 统计so加载及网络请求的各种异常情况
 */
public final class SoStatReporter {

    /**
     * 加载so失败了
     *
     * @param loadSoFailed 加载失败的so库名称
     */
    public static void reportLoadSoFailed(String loadSoFailed) {
        WaEventBody event = WaEventBody.forAction("act_load_so_failed");
        event.putSanitized("load_so_failed", loadSoFailed);
        WaStats.statEvent("ctBase", event);
    }

    /**
     * 用来统计so缺失的问题
     *
     * @param libDirExists 是否存在Lib目录
     * @param libDirFiles  Lib目录下面的so文件
     */
    public static void reportLackOfSo(boolean libDirExists, File[] libDirFiles) {
        WaEventBody event = WaEventBody.forAction("act_lack_of_so");

        event.putSanitized("lack_of_so", "true");
        event.putSanitized("lib_dirExists_stat", String.valueOf(libDirExists));
        // Count and names are added only for a non-null, non-empty listing; otherwise the event
        // carries just the two flags.
        if (libDirFiles != null && libDirFiles.length > 0) {
            event.putSanitized("so_count", "" + libDirFiles.length);
            StringBuffer sb = new StringBuffer();
            for (File f : libDirFiles) {
                // Each name is followed by a dash, so files a.so and b.so give so_count "2" and
                // so_name "a.so-b.so-".
                sb.append(f.getName()).append("-");
            }
            event.putSanitized("so_name", sb.toString());
        }

        WaStats.statEvent("ctBase", event);
    }

    /**
     * 修复so失败了
     *
     * @param failReason 失败原因
     */
    public static void reportFixSoError(String failReason) {
        WaEventBody event = WaEventBody.forAction("act_fix_so_error");

        event.putSanitized("fix_so_error", failReason);

        WaStats.statEvent("ctBase", event);
    }

    /**
     * 成功修复so
     *
     * @param succeedReason 成功原因
     */
    public static void reportFixSoSucceed(String succeedReason) {
        WaEventBody event = WaEventBody.forAction("act_fix_so_succeed");

        event.putSanitized("fix_so_succeed", succeedReason);

        WaStats.statEvent("ctBase", event);
    }

    /**
     * 之前已经修复过so了
     *
     * @param fixFileName 修复的so文件名
     */
    public static void reportAlreadyFixed(String fixFileName) {
        WaEventBody event = WaEventBody.forAction("act_already_fix_so");

        event.putSanitized("already_fix_so", fixFileName);

        WaStats.statEvent("ctBase", event);
    }

    /**
     * 用来统计请求异常
     *
     * @param success     是否成功
     * @param hostUrl     域名url
     * @param ipUrl       IP的url
     * @param exceptionId 异常id
     */
    public static void reportNetworkError(boolean success, String hostUrl, String ipUrl, int exceptionId, String errMsg) {
        // Nothing is reported while the network is unavailable, so failures seen offline are
        // dropped rather than counted.
        boolean available = NetworkUtil.isNetworkAvailable();

        try {
            if (available) {
                // A null or malformed hostUrl throws here; the catch below swallows it and no
                // event is sent.
                URL httpUrl = new URL(hostUrl);
                // is_ip records whether the host part of hostUrl is a literal IP address rather
                // than a domain name.
                boolean isIp = UcDnsHelper.isIpAddress(httpUrl.getHost());

                String key = null;
                // The exception id picks the action name: -100 and -104 get their own keys, and
                // any other value falls to the default, e.g. -200 is sent as act_network_other_err
                // with status_code "-200".
                switch (exceptionId) {
                    case -100:
                        key = "act_network_io_err";
                        break;
                    case -104:
                        key = "act_network_m9dec_err";
                        break;
                    default:
                        key = "act_network_other_err";
                        break;
                }

                WaEventBody event = WaEventBody.forAction(key);
                event.putSanitized("network_type", String.valueOf(NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()).toString()));
                event.putSanitized("is_ip", isIp ? "1" : "0");
                event.putSanitized("is_success", success ? "1" : "0");
                event.putSanitized("host_url", hostUrl);
                event.putSanitized("ip_url", ipUrl);
                event.putSanitized("status_code", String.valueOf(exceptionId));
                event.putSanitized("err_msg", errMsg);

                WaStats.statEvent("ctBase", event);
            }
        } catch (Exception e) {
            // 这里不需要做处理
        }
    }

}
