/*
 * Static HTTP helpers for the app's API calls and downloads. postJsonRequest wraps a JSON payload
 * with an id, an optional page object and client parameters; postWithRetry gzips it, passes it
 * through NativeCodec.encodeNative and posts it to the host of host group 1 with device query
 * parameters, and gunzipToString reverses both steps on the reply. download fetches a URL with
 * GET, follows redirects and, after a failure, can retry against an IP from UcDnsHelper while
 * sending the real host name. buildCommonParams merges shared parameters into a service URL.
 */
package cn.brivovia.hybird.api.http;

import android.content.Context;
import android.os.SystemClock;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.bridge.request.ClientInfoHelper;
import cn.brivovia.library.network.HttpClientFactory;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.dns.DnsConfig;
import cn.brivovia.library.network.net.dns.UcDnsHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.crypto.NativeCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jiuyou.lt.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public final class ApiRequestHelper {

    /**
     * Returns the parsed reply only for HTTP 200 with a body that decodes to text; null json, any
     * other status, or any logged exception gives null. The request is sent at most twice.
     */
    @Deprecated
    public static JSONObject postJsonRequest(JSONObject json, JSONObject ask, Context context, String path) {
        JSONObject result = null;
        String resultStr = null;
        HttpEntity entity = null;
        try {
            if (json == null) return null;
            JSONObject postJson = new JSONObject();
            postJson.put("data", json);
            postJson.put("id", ToastUtil.newRequestId());
            if (ask != null) {
                postJson.put("page", ask);
            }
            ClientInfoHelper.injectClientParams(postJson);
            byte[] dataByte = postJson.toString().getBytes("utf-8");
            HttpResponse httpResponse = postWithRetry(context, path, dataByte, 2);
            if (httpResponse != null) {
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                entity = httpResponse.getEntity();
                if (statusCode == 200) {
                    if (entity != null) {
                        resultStr = gunzipToString(entity.getContent());
                    }
                    if (resultStr != null) {
                        result = new JSONObject(resultStr);
                    }
                }
            }
        } catch (Exception e) {
            StatLogger.logException(e);
        } finally {
            //释放request
            ToastUtil.closeQuietly((Closeable) null);
            // The entity is consumed even when reading or parsing threw, so the response is
            // released on every path.
            ToastUtil.consumeQuietly(entity);
        }
        return result;
    }

    /**
     * The loop pre-decrements retry, so retry 2 gives two attempts. The URL, including the current
     * network type, is rebuilt on each attempt. Returns the first response of any status, or null
     * when every attempt threw.
     */
    private static HttpResponse postWithRetry(Context context, String path, byte[] dataByte, int retry) {
        HttpResponse httpResponse;
        while (--retry >= 0) {
            try {
                String host = DnsConfig.getHostGroup(1).getHost();
                StringBuilder builder = new StringBuilder(host);
                builder.append(path)
                        .append("?platform=android")
                        .append("&version=").append(PackageUtils.getVersionName(context))
                        .append("&uuid=").append(AppUtils.getDeviceInfo())
                        .append("&ch=").append(AppUtils.getChannelId(context))
                        .append("&template_version=").append(AppUtils.getTemplateVersion(context))
                        .append("&build=").append(context.getString(R.string.build))
                        .append("&app_name=" + context.getString(R.string.server_app_name))
                        .append("&app_flag=" + context.getString(R.string.server_app_flag))
                        .append("&network=").append(NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()).networkName);
                String s = builder.toString();
                HttpPost httpPost = new HttpPost(s);
                // Compression happens before NativeCodec.encodeNative; gunzipToString applies the
                // same two steps in reverse order to replies.
                byte[] entity = NativeCodec.encodeNative(gzipCompress(dataByte));
                httpPost.setHeader("Content-Type", "binary/octet-stream");
                httpPost.setEntity(new ByteArrayEntity(entity));
                httpResponse = HttpClientFactory.getHttpClient().execute(httpPost);
                return httpResponse;
            } catch (Exception e) {
                StatLogger.logException(e);
                // With retry 2, a failed first attempt leaves retry at 1, so the wait is
                // (5-1)*2000 = 8000 ms; no wait follows the last attempt.
                if (retry > 0) {
                    SystemClock.sleep((5 - retry) * 2000);
                }
            }
        }
        return null;
    }

    /**
     * close() writes the gzip trailer, so the bytes are taken only after it.
     */
    public static byte[] gzipCompress(byte[] array) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
        gzipOutputStream.write(array);
        gzipOutputStream.flush();
        gzipOutputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Adds defaultChFlag and the cached ucid (0 when none is stored), plus app_name and app_flag
     * only for services starting with "http". Any exception, including one from a null service, is
     * logged and gives null.
     */
    public static String buildCommonParams(Context context, String service) {
        JSONObject commonParameters = new JSONObject();
        try {
            commonParameters.put("defaultChFlag", "1");
            commonParameters.put("ucid", String.valueOf(KVCacheManager.getInstance().getKVInt("ucid", 0)));
            if (service.startsWith("http")) {
                commonParameters.put("app_name", context.getString(R.string.server_app_name));
                commonParameters.put("app_flag", context.getString(R.string.server_app_flag));
            }
            return AppUtils.mergeUrlParams(commonParameters, service, true, false);
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        return null;
    }

    /**
     * Reads the whole stream into memory, decodes it with NativeCodec.decodeNative, then gunzips
     * the result into UTF-8 text; an empty body or a null decode result gives null.
     */
    private static String gunzipToString(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = input.read(buffer)) != -1) {
            if (n > 0) {
                output.write(buffer, 0, n);
            }
        }

        // decrypt buffer
        byte[] bufferByte = output.toByteArray();
        String responseText = null;
        if (bufferByte != null && bufferByte.length > 0) {
            byte[] decryptedBytes = NativeCodec.decodeNative(bufferByte);
            if (decryptedBytes != null) {
                ByteArrayInputStream byteInput = new ByteArrayInputStream(decryptedBytes);
                InputStream inputStream = new GZIPInputStream(byteInput);
                try {
                    // The same output stream and buffer serve the second pass, so the raw bytes
                    // are cleared before the decompressed bytes are written.
                    output.reset();
                    while ((n = inputStream.read(buffer)) != -1) {
                        if (n > 0) {
                            output.write(buffer, 0, n);
                        }
                    }
                } finally {
                    inputStream.close();
                }
                responseText = output.toString("utf-8");
            }
        }
        return responseText;
    }

    /**
     * The file is opened (and truncated) before any network access; download raises the retry
     * count of 1 to 2. OutOfMemoryError is caught separately because it is not an Exception, and
     * every failure returns false.
     */
    public static boolean downloadToFile(String urlString, File outputFile, DownloadCallback callback) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            return download(urlString, fileOutputStream, 1, callback);
        } catch (OutOfMemoryError e) {
            StatLogger.logException(e);
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        return false;
    }

    /**
     * Returns true once a 200 body has been fully written to os; every connection, including those
     * made for redirects, uses a 3-second connect and read timeout.
     */
    public static boolean download(String urlString, OutputStream os, int retry, DownloadCallback callback) {
        // At least two attempts are made: retry 0 or 1 becomes 2, while 5 stays 5.
        if (retry <= 2) retry = 2;
        // When UcDnsHelper already has an IP for the host, the very first attempt goes to that IP.
        String replaceUrlString = UcDnsHelper.replaceHostWithIp(urlString);
        // url actually requested (may carry an ip instead of the host name)
        String requestUrl = replaceUrlString == null ? urlString : replaceUrlString;
        // url with the real host name, updated on redirects
        String hostUrl = urlString;

        for (int attempt = 1; attempt <= retry; attempt++) {
            SystemClock.elapsedRealtime();
            HttpURLConnection httpConn = null;
            InputStream input = null;
            boolean done = false;
            try {
                URL url = new URL(requestUrl);
                httpConn = (HttpURLConnection) url.openConnection();
                int timeOut = 3000;
                httpConn.setConnectTimeout(timeOut);
                httpConn.setReadTimeout(timeOut);
                httpConn.setRequestMethod("GET");
                if (UcDnsHelper.isIpAddress(url.getHost())) {//替换ip成功，强制设置AUTHORITY
                    httpConn.setRequestProperty("Host", UcDnsHelper.getHostName(hostUrl));
                }
                // Follows 301 and 302 answers until another code arrives; hostUrl takes each
                // Location value, so later retries and Host headers use the redirected address.
                while (true) {
                    int getResponseCode = httpConn.getResponseCode();
                    //处理302直接跳走的问题
                    if (getResponseCode == HttpURLConnection.HTTP_MOVED_TEMP || getResponseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                        hostUrl = httpConn.getHeaderField("Location");
                        httpConn.disconnect();
                        httpConn = (HttpURLConnection) new URL(hostUrl).openConnection();
                        httpConn.setConnectTimeout(timeOut);
                        httpConn.setReadTimeout(timeOut);
                        httpConn.setRequestMethod("GET");
                    } else {
                        if (getResponseCode == HttpURLConnection.HTTP_OK) {
                            input = httpConn.getInputStream();
                            byte[] buffer = new byte[8192];
                            int n;
                            long loaded = 0;
                            // getContentLength gives -1 when the server sends no length, so
                            // callbacks can receive a total of -1.
                            long totalSize = httpConn.getContentLength();
                            while ((n = input.read(buffer)) != -1) {
                                loaded += n;
                                if (callback != null) {
                                    callback.onProgress(loaded, totalSize);
                                }
                                os.write(buffer, 0, n);
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            // Stats are only recorded for attempts after the first, which are the
                            // ones that may run against a resolved IP.
                            if (attempt > 1) {
                                UcDnsHelper.addStat(true, requestUrl, hostUrl, requestUrl);
                            }
                            done = true;
                            return true;
                        } else {
                            // A non-200 answer on an earlier attempt leads to another attempt with
                            // the same URL; on the last attempt it reports failure.
                            if (attempt == retry && callback != null) {
                                callback.onFailed();
                            }
                        }
                        break;//请求不是302的跳出
                    }
                }
            } catch (Exception e) {
                StatLogger.logException(e);
                // On the first failure without a preset IP, the host is resolved through
                // UcDnsHelper and the next attempt targets that IP, or hostUrl when none is found.
                // When an IP was used from the start, later attempts go back to the host name URL.
                if (replaceUrlString == null) {
                    if (attempt == 1) {
                        String realHost = UcDnsHelper.getHostName(hostUrl);
                        String replaceIP = UcDnsHelper.resolveIp(realHost);
                        if (replaceIP != null) {
                            requestUrl = UcDnsHelper.replaceHostInUrl(hostUrl, replaceIP);
                        } else {
                            requestUrl = hostUrl;
                        }
                        StatLogger.log("UCDNS#after first retry, request tianlei ip " + replaceIP);
                    }
                } else {
                    requestUrl = hostUrl;
                }
                // onFailed fires at most once, on the last attempt, whether that attempt threw or
                // got a non-200 answer.
                if (attempt == retry && callback != null) {
                    callback.onFailed();
                }
                if (attempt > 1) {
                    UcDnsHelper.addStat(false, requestUrl, hostUrl, requestUrl);
                }
            } finally {
                ToastUtil.closeQuietly((Closeable) input);
                // The stream stays open for the next attempt; it is closed after a success or the
                // last attempt.
                if (done || attempt == retry) {
                    ToastUtil.closeQuietly(os);
                }
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
        }
        return false;
    }

    /**
     * onProgress receives the bytes read so far, reported before each chunk is written, and the
     * Content-Length or -1; onSuccess comes after the last write but before os is closed.
     */
    public static interface DownloadCallback {

        public void onProgress(long current, long total);

        public void onSuccess();

        public void onFailed();

    }
}
