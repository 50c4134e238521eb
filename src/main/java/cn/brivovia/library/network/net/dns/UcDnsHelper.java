/*
 * Resolves hostnames through three DNS endpoints in parallel and rewrites URLs to use the
 * resulting IPs. resolveIp launches one UcDnsRequestTask per endpoint, all sharing one
 * UcDnsResponseHandler and lock. It blocks until the handler reports a cached success or all three
 * failures, then reads the answer back from CacheManager, where the handler stored it.
 * replaceHostWithIp and replaceHostInUrl swap a URL's host for a cached or given IP and leave IP
 * hosts alone, and addStat reports how a rewritten request went.
 */
package cn.brivovia.library.network.net.dns;

import android.text.TextUtils;

import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.cache.CacheEntry;
import cn.brivovia.library.storage.cache.CacheManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UCDNS工具，用于发送UCDNS请求，以及UCDNS返回后设置UCDNS缓存，替换加速URL
 */

public final class UcDnsHelper {

    /**
     * IPv4地址正则
     */
    private static Pattern ipv4Pattern = Pattern
            .compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");


    public static boolean isIpAddress(String ipOrHostname) {

        return !TextUtils.isEmpty(ipOrHostname) && ipOrHostname.length() >= 7 &&
                ipOrHostname.length() <= 15 && ipv4Pattern.matcher(ipOrHostname).matches();
    }

    /**
     * Returns the IP only for an existing, unexpired entry, comparing expireTime against the
     * current time in seconds; it returns null when the manager is null, the entry is missing or
     * the entry has expired, and it records stat value 0 for expired, 1 for a hit and 2 for a
     * miss.
     */
    private static String queryCachedIp(String host) {
        CacheManager ucDnsCache = CacheManager
                .getInstance();
        String cachedIp = null;
        if (ucDnsCache != null) {
            CacheEntry dnsCache = ucDnsCache.get(host);
            if (dnsCache != null) {
                if (dnsCache.expireTime < System.currentTimeMillis() / 1000) {

                    StatLogger.stat("UCDNS#DN2IP,0");
                } else {
                    StatLogger.stat("UCDNS#DN2IP,1");
                    cachedIp = dnsCache.value;
                }
            } else {
                StatLogger.stat("UCDNS#DN2IP,2");
            }

        }
        return cachedIp;
    }

    /**
     * 请求UCDNS获取ip
     *
     * @param hostName 域名
     * @return ip
     */
    public static String resolveIp(String hostName) {
        StatLogger.debug("UCDNSHelper# requestUCDNSForIP hostName: " + hostName, new Object[0]);
        // An IP input returns null, the same as a failed lookup, so callers cannot tell the two
        // apart by the result.
        if (isIpAddress(hostName)) {
            return null;
        }
        // send request
        UcDnsRequestTask telecomRequestTask = new UcDnsRequestTask();
        UcDnsRequestTask mobileRequestTask = new UcDnsRequestTask();
        UcDnsRequestTask unicomRequestTask = new UcDnsRequestTask();
        // A new lock and handler for each call keep concurrent resolutions from waking each other.
        Object lock = new Object();
        UcDnsResponseHandler ucDnsResponseHandler = new UcDnsResponseHandler(telecomRequestTask, mobileRequestTask, unicomRequestTask, lock);
        telecomRequestTask.listener = ucDnsResponseHandler;
        mobileRequestTask.listener = ucDnsResponseHandler;
        unicomRequestTask.listener = ucDnsResponseHandler;
        try {
            telecomRequestTask.executeOnExecutor(UcDnsRequestTask.THREAD_POOL_EXECUTOR, UcDnsConfig.getInstance().telecomDns, hostName);
            mobileRequestTask.executeOnExecutor(UcDnsRequestTask.THREAD_POOL_EXECUTOR, UcDnsConfig.getInstance().mobileDns, hostName);
            unicomRequestTask.executeOnExecutor(UcDnsRequestTask.THREAD_POOL_EXECUTOR, UcDnsConfig.getInstance().unicomDns, hostName);
            // An answer may come before this thread waits, so the handler's count decides.
            synchronized (lock) {
                // The loop waits while any task is still pending, or while a success has been
                // claimed but its cache entries are not yet written. It exits when the handler
                // sets pendingCount to -1, or when the count reaches 0 with nothing claimed. For
                // example, after two failures and one success the count is 1, so the loop waits
                // until the handler sets -1.
                while (ucDnsResponseHandler.pendingCount > 0
                        || (ucDnsResponseHandler.claimed && ucDnsResponseHandler.pendingCount != -1)) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            // After an interrupt the method still consults the cache, which may hold an earlier
            // unexpired entry or nothing.
            StatLogger.warnException(e);
        }
        // The result comes from the cache, so the method returns an IP only if the response
        // contained an entry for this exact hostName.
        return queryCachedIp(hostName);
    }

    /**
     * A malformed URL yields an empty string, not null.
     */
    public static String getHostName(String urlStr) {
        String hostName = "";
        try {
            URL originUrl = new URL(urlStr);
            hostName = originUrl.getHost();
        } catch (MalformedURLException e) {
            StatLogger.error("UCDNSHelper# getHostName urlStr: " + urlStr);
            StatLogger.logException(e);
        }
        return hostName;
    }

    /**
     * 将URL里面的host替换成具体的IP
     *
     * @param originUrlStr 原始URL
     * @return 修改过的URL
     */
    public static String replaceHostWithIp(String originUrlStr) {
        String targetUrlStr = null;
        try {
            URL originUrl = new URL(originUrlStr);
            String originHostStr = originUrl.getHost();
            if (isIpAddress(originHostStr)) {
                return originUrlStr;
            }
            // Returns null when the host has no fresh cache entry, and the original string when
            // the host is already an IP.
            String replacementIP = queryCachedIp(originHostStr);
            if (null == replacementIP) {
                return targetUrlStr;
            }
            // Pattern.quote makes the dots in the host literal, and quoteReplacement keeps any "$"
            // or "\" in the IP literal; only the first occurrence of the host text is replaced.
            targetUrlStr = originUrlStr.replaceFirst(Pattern.quote(originHostStr), Matcher.quoteReplacement(replacementIP));
        } catch (MalformedURLException e) {
            StatLogger.error("UCDNSHelper# replaceHostURLToIpURL originUrlStr: " + originUrlStr);
            StatLogger.logException(e);
        }
        return targetUrlStr;
    }

    /**
     * 将URL里面的host替换成给定的IP
     *
     * @param originUrl     原始URL
     * @param replacementIP 替换IP
     * @return 修改过的URL
     */
    public static URL replaceHostInUrl(URL originUrl, String replacementIP) {

        // The same URL object comes back when the string is unchanged or the rebuilt string fails
        // to parse.
        URL targetUrl = originUrl;
        String originUrlStr = originUrl.toString();
        String targetUrlStr = replaceHostInUrl(originUrlStr, replacementIP);
        if (!originUrlStr.equals(targetUrlStr)) {
            try {
                targetUrl = new URL(targetUrlStr);
            } catch (MalformedURLException e) {
                StatLogger.error("UCDNSHelper# replaceHostURLToIpURL targetUrlStr: " + targetUrlStr + " replacementIP: " + replacementIP);
                StatLogger.logException(e);
            }
        }
        return targetUrl;
    }

    public static String replaceHostInUrl(String originUrlStr, String replacementIP) {
        String targetUrlStr = originUrlStr;
        if (null != replacementIP) {
            try {
                URL originUrl = new URL(originUrlStr);
                String originHostStr = originUrl.getHost();
                if (isIpAddress(originHostStr)) {
                    return targetUrlStr;
                }
                targetUrlStr = originUrlStr.replaceFirst(Pattern.quote(originHostStr), Matcher.quoteReplacement(replacementIP));
            } catch (MalformedURLException e) {
                StatLogger.error("UCDNSHelper# replaceHostURLToIpURL originUrlStr: " + originUrlStr + " replacementIP: " + replacementIP);
                StatLogger.logException(e);
            }
        }
        return targetUrlStr;
    }

    public static void addStat(boolean success, String orignUrl, String replacementUrl, String targetUrl) {
        if (NetworkUtil.isStatEnabled()) {
            try {
                // The key records whether the original host was an IP or a domain, the replacement
                // host, the target host only when it differs, and 1 or 0 for success; any URL that
                // fails to parse is logged and no stat is sent.
                boolean isIP = UcDnsHelper.isIpAddress(new URL(orignUrl).getHost());
                String replacementUrlHost = new URL(replacementUrl).getHost();
                if (replacementUrl.equals(targetUrl)) {
                    StatLogger.stat("UCDNS#%s_%s,%d", isIP ? "IP" : "DN", replacementUrlHost, success ? 1 : 0);
                } else {
                    String targetUrlHost = new URL(targetUrl).getHost();
                    StatLogger.stat("UCDNS#%s_%s_%s,%d", isIP ? "IP" : "DN", replacementUrlHost, targetUrlHost, success ? 1 : 0);
                }
            } catch (Exception e) {
                StatLogger.error("UCDNSHelper# addStat url " + targetUrl + " exception" + e);
            }
        }
    }
}
