/*
 * Sends HTTP requests over HttpURLConnection and turns the reply into a DataDroid.Response,
 * mapping failures to DataDroidException codes -100 to -104. request() encodes form parameters
 * into the query string for GET and DELETE, or into a body for PUT and POST that can be gzipped
 * and then passed through NativeCodec. postMultipart() streams form fields and content-URI files
 * as multipart/form-data, and only POST opens a connection. Both share the header, TLS and reply
 * path, and readResponse() reverses the same layering: header gzip, an optional extra gzip, then a
 * native decode followed by a further gunzip. When NetStatsUploader.gatherEnabled is set,
 * request() records timings and sizes into the caller's NetLinkRecord.
 */
package cn.brivovia.library.network.datadroid.http;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.network.datadroid.exception.DataDroidException;
import cn.brivovia.library.network.datadroid.model.DataDroid;
import cn.brivovia.library.network.net.statistics.NetLinkRecord;
import cn.brivovia.library.network.net.statistics.NetStatsUploader;
import cn.brivovia.library.network.net.statistics.UploadTimer;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.crypto.NativeCodec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.message.BasicNameValuePair;

/**
 * HttpURLConnection wrapper for making HTTP calls.
 */
public final class DataDroidHttp {

    /**
     * Lazily cached on first HTTPS use with trustAllCertificates; filled by
     * getTrustAllSocketFactory() and then shared by every later call.
     */
    private static SSLSocketFactory sSslSocketFactory;
    /**
     * Lazily cached by getAllowAllHostnameVerifier() and shared by all later HTTPS calls in the
     * same way as the socket factory.
     */
    private static HostnameVerifier sHostnameVerifier;
    static String[] trustedHosts = new String[]{"biz.host.example"};

    /**
     * Static flag for the whole process: the first GET or DELETE that connects while it is true
     * records firstConnectTime and starts an UploadTimer, then clears it. Further calls skip that
     * step until other code sets it back to true.
     */
    public static boolean statsReported = true;

    private DataDroidHttp() {
    }

    private static final String TAG = DataDroidHttp.class.getSimpleName();

    /**
     * Executes a request and returns the response.
     *
     * @param url                  The url.
     * @param method               The method (GET, DELETE, PUT or POST).
     * @param params               The form parameters.
     * @param headers              The request headers, or null.
     * @param skipOptionalHeaders  Whether only User-Agent and Content-Length are sent as headers.
     * @param gzipData             Whether or not use gzip to compress data.
     * @param nativeEncodeData     Whether or not use C++ lib to encode data.
     * @param nativeDecode         Whether or not use C++ lib to decode data.
     * @param userAgent            The user agent.
     * @param credentials          http认证参数
     * @param trustAllCertificates 是否是信任所有https证书；为true时证书与主机名仍按系统规则校验
     * @param optionalParam        optional param for stats collection
     * @return 请求的返回值DataDroid.Response
     * @throws DataDroidException If there was an error.
     * @see DataDroid.Response
     */
    public static DataDroid.Response request(String url,
                                      DataDroid.HttpMethod method,
                                      ArrayList<BasicNameValuePair> params,
                                      HashMap<String, String> headers,
                                      boolean skipOptionalHeaders,
                                      boolean gzipData,
                                      boolean doubleGzip,
                                      boolean nativeEncodeData,
                                      boolean nativeDecode,
                                      String userAgent,
                                      String entityBody,
                                      UsernamePasswordCredentials credentials,
                                      boolean trustAllCertificates,
                                      NetLinkRecord optionalParam) throws DataDroidException {
        // Starts as null so the finally block disconnects only a connection that was actually
        // opened.
        HttpURLConnection requestDelegate = null;
        // A null agent falls back to a fixed default, so User-Agent is always sent, even when
        // skipOptionalHeaders filters the other headers.
        if (userAgent == null) {
            userAgent = "ExampleClient/android";
        }
        // Reused start mark for each timed phase (encode, connect, header wait); it is only read
        // when stats gathering is on.
        long timeStamp = 0L;
        long startTime;
        URL uri = null;
        // Stays null for GET and DELETE, so the body-writing step further down does nothing for
        // them.
        byte[] postData = null;

        try {
            //动态加入一些公用Header参数
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            // These puts change the map the caller passed in and overwrite any values it already
            // held under these keys.
            headers.put("User-Agent", userAgent);
            headers.put("Accept-Encoding", "gzip");
            headers.put("Accept-Charset", "UTF-8");

            //Http Basic Auth
            if (credentials != null) {
                // The Authorization header is added before filtering, so skipOptionalHeaders still
                // drops it.
                String basicHeaderValue = buildBasicAuthHeader(credentials);
                headers.put("Authorization", basicHeaderValue);
            }

            StringBuilder urlParameters = new StringBuilder();

            // Builds name=value pairs joined by '&'. Pairs with an empty name are skipped and a
            // null value becomes "". For example, [("a","1 2"), ("","x"), ("b",null)] gives
            // "a=1+2&b=".
            if (params != null && !params.isEmpty()) {
                int paramsSize = params.size();
                for (int i = 0; i < paramsSize; i++) {
                    BasicNameValuePair pair = params.get(i);
                    String name = pair.getName();
                    String value = pair.getValue();

                    if (!TextUtils.isEmpty(name)) {
                        if (value == null) {
                            value = "";
                        }

                        urlParameters.append(URLEncoder.encode(name, "UTF-8"))
                                .append("=")
                                .append(URLEncoder.encode(value, "UTF-8"))
                                .append("&");
                    }
                }
                //delete last &
                if (urlParameters.length() > 0) {
                    // Cuts the single trailing '&' left by the loop, so "a=1&" becomes "a=1". The
                    // length check avoids cutting when every name was empty.
                    urlParameters = new StringBuilder(urlParameters.substring(0, urlParameters.length() - 1));
                }
            }


            if (params != null && !params.isEmpty()) {
                int paramsSize = params.size();
                for (int i = 0; i < paramsSize; i++) {
                    BasicNameValuePair pair = params.get(i);
                    // builds a parameter description that is never used
                    new StringBuilder("- \"").append(pair.getName()).append("\" = \"").append(pair.getValue()).append("\"");
                }
            }

            // Marks the start of the whole exchange; requestTime and duration below are both
            // measured from here.
            startTime = SystemClock.elapsedRealtime();
            switch (method) {
                case GET:
                case DELETE:

                    // optionalParam must be non-null whenever gatherEnabled is set. Otherwise the
                    // NullPointerException is caught below and rethrown as DataDroidException code
                    // -104.
                    if (NetStatsUploader.gatherEnabled) {
                        // Statistics details, timestamps, etc
                        optionalParam.requestSize = urlParameters.length();
                        timeStamp = SystemClock.elapsedRealtime();
                    }

                    //get url params
                    if (urlParameters.length() > 0) {
                        if (url.contains("?")) {
                            url += "&" + urlParameters.toString();

                        } else {
                            url += "?" + urlParameters.toString();
                        }

                    }
                    if (NetStatsUploader.gatherEnabled) {
                        // Statistics details, timestamps, etc
                        optionalParam.encodeTime = (int) (SystemClock.elapsedRealtime() - timeStamp);
                        timeStamp = SystemClock.elapsedRealtime();
                    }
                    // openConnection only creates the connection object; the socket is opened
                    // later, when the response header is first read. connectTime therefore covers
                    // URL parsing and object setup.
                    uri = new URL(url);
                    requestDelegate = (HttpURLConnection) uri.openConnection();
                    if (NetStatsUploader.gatherEnabled) {
                        // Statistics details, timestamps, etc
                        optionalParam.connectTime = (int) (SystemClock.elapsedRealtime() - timeStamp);
                        // Only the first GET or DELETE after the flag is set records
                        // firstConnectTime. Clearing the flag here keeps later calls from starting
                        // another UploadTimer.
                        if (statsReported) {
                            statsReported = false;
                            optionalParam.firstConnectTime = optionalParam.connectTime;
                            new UploadTimer();
                        }
                    }
                    break;
                case PUT:
                    //no break, share code below
                case POST:
                    if (NetStatsUploader.gatherEnabled) {
                        // Statistics details, timestamps, etc
                        timeStamp = SystemClock.elapsedRealtime();
                    }
                    // PUT and POST get no query-string handling; any parameters go into the body
                    // instead.
                    uri = new URL(url);
                    requestDelegate = (HttpURLConnection) uri.openConnection();
                    if (NetStatsUploader.gatherEnabled) {
                        // Statistics details, timestamps, etc
                        optionalParam.connectTime = (int) (SystemClock.elapsedRealtime() - timeStamp);
                    }
                    //Post
                    requestDelegate.setDoOutput(true);
                    requestDelegate.setUseCaches(false);

                    // Encoded form parameters take priority over entityBody, so a caller that
                    // passes both sends only the parameters. With neither, an empty body is sent.
                    if (urlParameters.length() > 0) {
                        entityBody = urlParameters.toString();
                    } else if (entityBody == null) {
                        entityBody = "";
                    }

                    if (NetStatsUploader.gatherEnabled) {
                        // Statistics details, timestamps, etc
                        timeStamp = SystemClock.elapsedRealtime();
                    }
                    // The body is layered in a fixed order: UTF-8 bytes, then gzip, then the
                    // native encoder. readResponse() expects the reverse order on replies.
                    postData = entityBody.getBytes("UTF-8");

                    if (gzipData) {
                        postData = gzipCompress(postData);
                    }

                    if (nativeEncodeData) {
                        postData = NativeCodec.encodeNative(postData);
                    }
                    if (NetStatsUploader.gatherEnabled) {
                        // Statistics details, timestamps, etc
                        optionalParam.encodeTime = (int) (SystemClock.elapsedRealtime() - timeStamp);
                    }
                    // Content-Type is always form-urlencoded, even when the body came from
                    // entityBody or is gzipped or natively encoded.
                    headers.put("Content-Type", "application/x-www-form-urlencoded");

                    if (NetStatsUploader.gatherEnabled) {
                        // Statistics details, timestamps, etc
                        optionalParam.requestSize = postData.length;
                    }
                    // Content-Length is taken from the final encoded bytes, not the original
                    // string. This is one of the two headers kept when skipOptionalHeaders is
                    // true.
                    headers.put("Content-Length", String.valueOf(postData.length));
                    break;
            }

            // A method value that the switch does not handle leaves the connection null and raises
            // IllegalArgumentException, which none of the catch clauses below converts.
            if (requestDelegate == null || uri == null) {
                throw new IllegalArgumentException("Can not execute without setting method or error method!");
            }
            requestDelegate.setRequestMethod(method.toString());

            // For HTTPS with trustAllCertificates, the connection gets the platform default socket
            // factory and hostname verifier from the cached getters, so certificate and host
            // checks follow the system rules.
            if (uri.getProtocol().equals("https")) {

                if (trustAllCertificates) {
                    HttpsURLConnection httpsDelegate = (HttpsURLConnection) requestDelegate;
                    httpsDelegate.setSSLSocketFactory(getTrustAllSocketFactory());
                    httpsDelegate.setHostnameVerifier(getAllowAllHostnameVerifier());
                }
            }

            if (!headers.isEmpty()) {
                for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                    // When skipOptionalHeaders is true, only User-Agent and Content-Length are
                    // applied. Accept-Encoding, Accept-Charset, Authorization, Content-Type and
                    // caller headers are all dropped.
                    if (!skipOptionalHeaders || headerEntry.getKey().equals("User-Agent") || headerEntry.getKey().equals("Content-Length")) {
                        requestDelegate.setRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                    }
                }
            }
            // Both the connect and the read wait are limited to 10 seconds. A timeout surfaces as
            // an IOException and becomes code -100.
            requestDelegate.setConnectTimeout(10000);
            requestDelegate.setReadTimeout(10000);

            if (method == DataDroid.HttpMethod.POST || method == DataDroid.HttpMethod.PUT) {
                if (postData != null) {
                    OutputStream writer = null;
                    try {
                        // Getting the output stream connects the socket. An IOException here is
                        // logged and rethrown so the outer handler maps it to -100.
                        writer = requestDelegate.getOutputStream();
                        writer.write(postData);
                        writer.flush();
                    } catch (IOException e) {
                        StatLogger.logThrowable(e);
                        throw e;
                    } finally {
                        if (writer != null) {
                            try {
                                // Closing the stream is best effort; a failure to close is ignored
                                // so it cannot hide the write result.
                                writer.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }

            // requestTime runs until the request is set up and any body is written, but stops
            // before waiting for the reply.
            int requestTime = (int) (SystemClock.elapsedRealtime() - startTime);
            String contentEncoding = null;
            try {
                // Statistics details, timestamps, etc
                if (NetStatsUploader.gatherEnabled) {
                    timeStamp = SystemClock.elapsedRealtime();
                    optionalParam.responseStartTime = timeStamp;
                }
                // Reading the first header field sends the request for GET and DELETE and waits
                // for the status line and headers. headerTime therefore mostly measures the
                // server's response delay. Failures in this block are only logged, and
                // contentEncoding stays null.
                contentEncoding = requestDelegate.getHeaderField("Content-Encoding");
                if (NetStatsUploader.gatherEnabled) {
                    // Statistics details, timestamps, etc
                    optionalParam.headerTime = (int) (SystemClock.elapsedRealtime() - timeStamp);
                    optionalParam.contentLength = requestDelegate.getContentLength();
                }
            } catch (Exception e) {
                StatLogger.logThrowable(e);
            }

            // decompressGzip is true only when Content-Encoding is "gzip" in any case. Any other
            // value, or a missing header, means the stream is read as is.
            int respCode = requestDelegate.getResponseCode();
            boolean decompressGzip = (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) ? true : false;

            // 301 and 302 replies are not followed here. The Location value is handed to the
            // caller inside DataDroidException.
            if (respCode == HttpURLConnection.HTTP_MOVED_PERM || respCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = requestDelegate.getHeaderField("Location");
                throw new DataDroidException("New location : " + location, location);
            }

            // getErrorStream is non-null only for an error status that has a body. In that case
            // the decoded body becomes the exception message, together with the status code.
            InputStream errorStream = requestDelegate.getErrorStream();
            if (errorStream != null) {
                String message = readResponse(errorStream, decompressGzip, doubleGzip, nativeDecode);
                StatLogger.error("DataDroid#Error: %s, %s", message, requestDelegate.getURL());
                throw new DataDroidException(message, respCode);
            } else {

                // An error status with no body leaves the error stream null, and getInputStream
                // then throws an IOException, which is reported as -100.
                String body = readResponse(requestDelegate.getInputStream(), decompressGzip, doubleGzip, nativeDecode);

                int duration = (int) (SystemClock.elapsedRealtime() - startTime);
                if (NetStatsUploader.gatherEnabled) {
                    // Statistics details, timestamps, etc
                    optionalParam.totalTime = duration;
                    // Pulls the raw text after the first `code":` up to the next comma. For
                    // example, {"code":0,"msg":"ok"} gives "0". If no comma follows, as in
                    // {"code":0}, resultCode is not set.
                    int codeIndex = body.indexOf("code\":");
                    int endIndex = codeIndex >= 0 ? body.indexOf(",", codeIndex) : -1;
                    if (endIndex >= 0) {
                        optionalParam.resultCode = body.substring(codeIndex + "code\":".length(), endIndex);
                    }
                }

                String connKey = ImFeatureFlags.networkConnectionKey;
                ImFeatureFlags.isTestEnabled();
                if (NetStatsUploader.gatherEnabled) {
                    optionalParam.success = true;
                }
                // The response carries all reply headers, the decoded body, requestTime (set-up
                // and write) and duration (until the body is fully read).
                DataDroid.Response response = new DataDroid.Response(requestDelegate.getHeaderFields(), body, requestTime, duration);
                return response;
            }
        } catch (IOException e) {
            StatLogger.warn("DataDroid#IOException: %s", e);
            throw new DataDroidException(e, -100);
        } catch (KeyManagementException e) {
            StatLogger.warn("DataDroid#KeyManagementException: %s", e);
            throw new DataDroidException(e, -101);
        } catch (NoSuchAlgorithmException e) {
            StatLogger.warn("DataDroid#NoSuchAlgorithmException: %s", e);
            throw new DataDroidException(e, -102);
        } catch (IllegalStateException e) {
            StatLogger.warn("DataDroid#IllegalStateException: %s", e);
            throw new DataDroidException(e, -103);
        } catch (NullPointerException e) {
            StatLogger.warn("DataDroid#IllegalStateException: %s", e);
            throw new DataDroidException(e, -104);
        } finally {
            // Disconnect runs on success and on every failure path once a connection exists, so
            // the socket is not reused after this call.
            if (requestDelegate != null) {
                requestDelegate.disconnect();
            }
        }
    }

    /**
     * 文件上传
     */
    public static DataDroid.Response postMultipart(Context context,
                                            String url,
                                            DataDroid.HttpMethod method,
                                            HashMap<String, DataDroid.FormPart> formParts,
                                            HashMap<String, String> headers,
                                            boolean gzipField,
                                            boolean doubleGzip,
                                            boolean nativeEncodeField,
                                            boolean nativeDecode,
                                            String userAgent,
                                            UsernamePasswordCredentials credentials,
                                            boolean trustAllCertificates) throws DataDroidException {

        // Same structure as request(), but with a 20 second read timeout, no stats recording, and
        // headers applied with addRequestProperty instead of setRequestProperty.
        HttpURLConnection requestDelegate = null;
        URL uri = null;
        // Appends the URL's hash code to the tag so that log lines from concurrent uploads can be
        // told apart.
        String logTag = TAG + "(" + url.hashCode() + ")";
        if (userAgent == null) {
            userAgent = "ExampleClient/android";
        }

        try {
            //动态加入一些公用Header参数
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            headers.put("User-Agent", userAgent);

            //Http Basic Auth
            if (credentials != null) {
                String basicHeaderValue = buildBasicAuthHeader(credentials);
                headers.put("Authorization", basicHeaderValue);
            }
            // Only POST opens a connection. PUT and DELETE leave it null, so the check below
            // throws IllegalArgumentException for them.
            switch (method) {
                case PUT:
                    break;
                case DELETE:
                    break;
                case POST:
                    uri = new URL(url);
                    requestDelegate = (HttpURLConnection) uri.openConnection();

                    requestDelegate.setDoInput(true);
                    requestDelegate.setDoOutput(true);
                    requestDelegate.setUseCaches(false);

                    // The boundary in this header is the same PHOTOBOUNDARY used for the part
                    // delimiters written below.
                    headers.put("Content-Type", "multipart/form-data; boundary=" + PHOTOBOUNDARY);
                    headers.put("Connection", "Keep-Alive");

                    break;

            }
            StatLogger.debug(logTag, "HeaderMap: " + headers.toString());

            if (requestDelegate == null || uri == null) {
                throw new IllegalArgumentException("Can not execute without setting method or error method!");
            }
            StatLogger.debug("NetworkConnectionImpl# post file, url:" + url);
            requestDelegate.setRequestMethod(method.toString());
            if (uri.getProtocol().equals("https")) {
                if (trustAllCertificates) {
                    HttpsURLConnection httpsDelegate = (HttpsURLConnection) requestDelegate;
                    httpsDelegate.setSSLSocketFactory(getTrustAllSocketFactory());
                    httpsDelegate.setHostnameVerifier(getAllowAllHostnameVerifier());
                }
            }
            if (!headers.isEmpty()) {
                for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                    // addRequestProperty appends to a header rather than replacing it, and
                    // skipOptionalHeaders has no counterpart here.
                    requestDelegate.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                }
            }
            requestDelegate.setConnectTimeout(10000);
            requestDelegate.setReadTimeout(20000);

            DataOutputStream writer = null;
            InputStream fileInputStream = null;
            try {
                // Getting the output stream connects to the server; every part is then streamed
                // straight into the request body.
                writer = new DataOutputStream(requestDelegate.getOutputStream());

                // Parts are written in HashMap iteration order, which is not defined, so their
                // order on the wire can vary.
                if (formParts != null && !formParts.isEmpty()) {
                    Set<String> keySet = formParts.keySet();
                    Iterator<String> it = keySet.iterator();
                    while (it.hasNext()) {
                        String name = it.next();
                        DataDroid.FormPart part = formParts.get(name);
                        if (part == null) {
                            continue;
                        }
                        // A part is skipped before any delimiter is written when its value is
                        // empty and it has no URI. This keeps empty parts from producing a bare
                        // boundary.
                        if (!TextUtils.isEmpty(part.value) || part.uri != null) {
                            writer.writeBytes("--" + PHOTOBOUNDARY + "\r\n");
                        } else {
                            continue;
                        }
                        //add form string part
                        if (!TextUtils.isEmpty(part.value)) {
                            String stringPart = part.value;
                            StatLogger.debug("DataDroid#postMultipart form field: " + stringPart);
                            byte[] entityBytes = stringPart.getBytes("UTF-8");

                            if (gzipField) {
                                entityBytes = gzipCompress(entityBytes);
                            }

                            if (nativeEncodeField) {
                                entityBytes = NativeCodec.encodeNative(entityBytes);
                            }
                            entityBytes = Base64.encode(entityBytes, Base64.NO_WRAP);
                            // Field names and file names are URL-encoded, which keeps them ASCII.
                            // writeBytes keeps only the low byte of each char, so non-ASCII text
                            // would otherwise be corrupted.
                            writer.writeBytes("Content-Disposition: form-data; " + "name=\"" + urlEncode(name) + "\"" + "\r\n");
                            writer.writeBytes("Content-Type: " + MEDIA_TYPE_JSON + ";");
                            writer.writeBytes("\r\n");
                            writer.writeBytes("\r\n");
                            writer.write(entityBytes);
                            writer.writeBytes("\r\n");
                            continue;
                        }
                        fileInputStream = null;
                        try {
                            //add file part
                            String filePath = AppUtils.getPathFromUri(context, part.uri);
                            File sourceFile = new File(filePath);
                            writer.writeBytes("Content-Disposition: form-data; " +
                                    "name=\"" + urlEncode(name) + "\"; " +
                                    "filename=\"" + urlEncode(sourceFile.getName()) + "\"" + "\r\n");

                            writer.writeBytes("Content-Type: " + MEDIA_TYPE_OCTET_STREAM + ";");
                            writer.writeBytes("\r\n");
                            writer.writeBytes("\r\n");

                            // A null stream from openInputStream leads to a NullPointerException
                            // in the read loop, which is reported as -104.
                            fileInputStream = context.getContentResolver().openInputStream(part.uri);

                            byte[] buffer = new byte[1024];
                            int length = -1;
                            // Copies the file in 1 KB chunks, so even large files are never held
                            // in memory whole.
                            while ((length = fileInputStream.read(buffer)) != -1) {
                                writer.write(buffer, 0, length);
                            }
                            writer.flush();
                            writer.writeBytes("\r\n");
                        } finally {
                            // Closed after each file part, whether or not the copy succeeded, so a
                            // failed part does not leave its stream open.
                            ToastUtil.closeQuietly((Closeable) fileInputStream);
                        }
                    }
                }

                // The closing delimiter has "--" on both sides of the boundary, which marks the
                // end of the multipart body even when no part was written.
                writer.writeBytes("--" + PHOTOBOUNDARY + "--" + "\r\n");
                writer.flush();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }

            // Reading a header after the body has been written waits for the server's reply.
            // Redirect, error and success handling then match request().
            String contentEncoding = requestDelegate.getHeaderField("Content-Encoding");
            int respCode = requestDelegate.getResponseCode();
            boolean decompressGzip = (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) ? true : false;
            if (respCode == HttpURLConnection.HTTP_MOVED_PERM || respCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = requestDelegate.getHeaderField("Location");
                throw new DataDroidException("New location : " + location, location);
            }
            InputStream errorStream = requestDelegate.getErrorStream();
            if (errorStream != null) {
                String message = readResponse(errorStream, decompressGzip, doubleGzip, nativeDecode);
                StatLogger.debug(logTag, "Error: " + message);
                throw new DataDroidException(message, respCode);
            } else {
                String body = readResponse(requestDelegate.getInputStream(), decompressGzip, doubleGzip, nativeDecode);
                // This response has no timing values, unlike the one built by request().
                DataDroid.Response response = new DataDroid.Response(requestDelegate.getHeaderFields(), body);
                return response;
            }
        } catch (IOException e) {
            StatLogger.warn("DataDroid#IOException: %s", e);
            throw new DataDroidException(e, -100);
        } catch (KeyManagementException e) {
            StatLogger.warn("DataDroid#KeyManagementException: %s", e);
            throw new DataDroidException(e, -101);
        } catch (NoSuchAlgorithmException e) {
            StatLogger.warn("DataDroid#NoSuchAlgorithmException: %s", e);
            throw new DataDroidException(e, -102);
        } catch (IllegalStateException e) {
            StatLogger.warn("DataDroid#IllegalStateException: %s", e);
            throw new DataDroidException(e, -103);
        } catch (NullPointerException e) {
            StatLogger.warn("DataDroid#IllegalStateException: %s", e);
            throw new DataDroidException(e, -104);
        } finally {
            if (requestDelegate != null) {
                requestDelegate.disconnect();
            }
        }
    }

    /**
     * @param credentials http基本验证参数
     */
    private static String buildBasicAuthHeader(UsernamePasswordCredentials credentials) {
        StringBuilder builder = new StringBuilder();
        builder.append(credentials.getUserName()).append(":").append(credentials.getPassword());
        // Joins user and password as "user:password" and Base64-encodes the bytes without line
        // breaks. For example, "u" and "p" give "Basic dTpw".
        return "Basic " + Base64.encodeToString(builder.toString().getBytes(), Base64.NO_WRAP);
    }

    /**
     * 获得按系统默认规则校验证书的SSLSocketFactory对象
     */
    private static SSLSocketFactory getTrustAllSocketFactory()
            throws KeyManagementException, NoSuchAlgorithmException {
        // The cache is not synchronized, so two threads may both fill it; both store the same
        // default factory.
        if (sSslSocketFactory == null) {
            sSslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        return sSslSocketFactory;
    }

    /**
     * 获得按系统默认规则校验主机名的HostnameVerifier对象
     */
    private static HostnameVerifier getAllowAllHostnameVerifier() {
        if (sHostnameVerifier == null) {
            sHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        }
        return sHostnameVerifier;
    }


    /**
     * Reads the response from a HTTP connection.
     *
     * @param stream       输入流
     * @param gzipped      (gzipped header)
     * @param nativeDecode Whether or not use C++ lib to de-compress data.
     * @return 从网络流中解析出的字符串
     * @throws IOException -
     */
    private static String readResponse(InputStream stream, boolean gzipped, boolean additionalGzip, boolean nativeDecode) throws IOException {
        // A null stream is reported as an IOException, so callers map it to -100.
        if (stream == null) {
            throw new IOException("Ths InputStream is null");
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Layers are undone from the outside in: gunzip for the Content-Encoding header, a second
        // gunzip if additionalGzip is set, and then the native decode.
        InputStream inputStream = gzipped ? new GZIPInputStream(stream) : stream;

        if (additionalGzip) {
            inputStream = new GZIPInputStream(inputStream);
        }

        byte[] byteBuffer = null;

        // The native path reads the whole stream into memory, decodes it, and expects the result
        // to be gzip data, which it wraps in another GZIPInputStream. If the stream was empty, the
        // drained inputStream is left as it is and the result is "".
        if (nativeDecode) {
            byte[] bytes = new byte[4096];
            int read = 0;
            while ((read = inputStream.read(bytes)) != -1) {
                if (read > 0) {
                    byteArrayOutputStream.write(bytes, 0, read);
                }
            }

            if (byteArrayOutputStream.size() > 0) {
                byteBuffer = byteArrayOutputStream.toByteArray();
                byteBuffer = NativeCodec.decodeNative(byteBuffer);

                // A null result from the decoder becomes a NullPointerException, which both
                // callers report as -104.
                if (byteBuffer == null) {
                    throw new NullPointerException("M9 decode array is null");
                }
                stream = new ByteArrayInputStream(byteBuffer);
                inputStream = new GZIPInputStream(stream);

            }
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();

            String line = null;
            // readLine removes line terminators and the lines are joined with nothing between
            // them, so any line breaks in the body are lost.
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            // Every layer is closed, including the original stream and the in-memory buffer,
            // whether decoding succeeded or failed.
            if (in != null) {
                in.close();
            }
            inputStream.close();
            stream.close();
            byteArrayOutputStream.close();
        }
    }

    /**
     * PHOTOBOUNDARY
     */
    private static final String PHOTOBOUNDARY = "------22d33z22t77d1j2y------";

    public static final String MEDIA_TYPE_JSON = "application/json";
    public static final String MEDIA_TYPE_OCTET_STREAM = "application/octet-stream";

    /**
     * gzip指定的内容
     */
    private static byte[] gzipCompress(byte[] data) throws IOException {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        OutputStream outputStream = new GZIPOutputStream(arrayOutputStream);
        outputStream.write(data);

        outputStream.flush();
        // close() must run before toByteArray(), because it writes the gzip trailer; without it
        // the output would be truncated and unreadable.
        outputStream.close();

        data = arrayOutputStream.toByteArray();

        return data;
    }

    /**
     * Used for multipart field and file names. If the UTF-8 encoding is unsupported, the error is
     * logged and the input is returned unchanged.
     */
    private static String urlEncode(String param) {
        try {
            param = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            StatLogger.logThrowable(e);
        }
        return param;
    }
}
