/*
 * Sends requests to the account server over HttpURLConnection and turns each JSON answer into an
 * ApiResult. The static request methods make a fresh ApiClient for each call and block the calling
 * thread; a JsonProvider body is wrapped by ApiRequest, while ready JSON text is set as its data.
 * send writes the UTF-8 body and reads the whole answer, and parse counts it a success only when
 * state.code equals OK. Any exception, from connecting through parsing, ends as NO_RESPONSE.
 */
package cn.brivovia.account.core.net;

import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.login.net.ApiRequest;
import cn.brivovia.account.login2.JsonProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Client of the account server: POSTs a request body to {serverUrl}/api/{service} and reads the
 * answer {"id", "state":{"code","msg"}, "data"}. A request that gets no answer gives code 99.
 */
public final class ApiClient {
    /** State code of a success. */
    public static final int OK = 2000000;
    /**
     * Used for both connect and read, so a server that stalls in either phase ends the call with
     * code 99.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Lives only for one send: the finally block disconnects and clears it.
     */
    private HttpURLConnection connection;

    /** Sends a request whose data is the provider's JSON. */
    public ApiResult send(String service, JsonProvider request) {
        ApiRequest apiRequest = new ApiRequest(service, false);
        apiRequest.setBody(request);
        return send(apiRequest.getId(), apiRequest.toString(), service);
    }

    /** Sends a ready body. */
    public ApiResult send(String requestId, String body, String service) {
        // An HTTP error status makes getInputStream throw, and a body that is not JSON makes parse
        // throw; both reach the catch, so they also give code 99, not a server code.
        try {
            URL url = new URL(AccountConfig.serverUrl + "/api/" + service);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buffer.write(b, 0, n);
                }
            }
            return parse(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            AccountLogger.error("ApiClient", service, "request " + requestId + " failed: " + e);
            return ApiResult.error(ApiResult.NO_RESPONSE, "网络没有响应，请稍后再试");
        } finally {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }

    private static ApiResult parse(String text) throws Exception {
        JSONObject answer = new JSONObject(text);
        JSONObject state = answer.optJSONObject("state");
        // A missing state object or code gives -3, which never equals OK, so such an answer fails
        // with an empty message.
        int code = state != null ? state.optInt("code", -3) : -3;
        String msg = state != null ? state.optString("msg", "") : "";
        Object data = answer.opt("data");
        // JSON null data becomes Java null, so callers can test data == null.
        if (data == JSONObject.NULL) {
            data = null;
        }
        return new ApiResult(code == OK, code, msg, data);
    }

    /** Sends a request on this thread. */
    public static ApiResult request(String service, JsonProvider request) {
        return new ApiClient().send(service, request);
    }

    /** Sends data given as JSON text; requestId null makes a new id. */
    public static ApiResult request(String requestId, String service, String data) {
        ApiRequest apiRequest = new ApiRequest(service, false);
        // Without an id, the one ApiRequest made is kept.
        if (requestId != null) {
            apiRequest.setId(requestId);
        }
        apiRequest.setData(data);
        return new ApiClient().send(apiRequest.getId(), apiRequest.toString(), service);
    }
}
