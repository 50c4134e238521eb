package cn.brivovia.account.login.net;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.login2.DeviceInfo;
import cn.brivovia.account.login2.JsonProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of one account request: {"id", "service", "client":{...}, "data"}. The client part carries
 * the session (sid), the si the server gave at the system config, and the device id; "timeout"
 * asks the server for a fresh client config.
 */
public final class ApiRequest {
    private final String service;
    private final boolean timeout;
    private String id;
    private JsonProvider body;
    private Object data;

    public ApiRequest(String service, boolean timeout) {
        this.service = service;
        this.timeout = timeout;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBody(JsonProvider body) {
        this.body = body;
    }

    /** Data given as JSON text or as a JSONObject. */
    public void setData(Object data) {
        this.data = data;
    }

    public String getId() {
        if (id == null) {
            id = RequestIdGenerator.generate();
        }
        return id;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            json.put("service", service);
            JSONObject client = new JSONObject();
            client.put("si", AccountConfig.getSi());
            client.put("sid", AccountUtils.getSid());
            client.put("udid", DeviceInfo.deviceKey);
            client.put("timeout", timeout);
            json.put("client", client);
            Object d = data;
            if (body != null) {
                d = body.toJson();
            } else if (d instanceof String) {
                String text = ((String) d).trim();
                d = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            }
            json.put("data", d == null ? new JSONObject() : d);
        } catch (JSONException e) {
            // the fields put so far are sent
        }
        return json.toString();
    }
}
