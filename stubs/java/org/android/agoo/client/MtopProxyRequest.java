// Stand-in for the push SDK's API request (no registry serves the SDK).
package org.android.agoo.client;

import java.util.LinkedHashMap;
import java.util.Map;

/** One API call: name, version, session and parameters. */
public class MtopProxyRequest {
    String api;
    String v;
    String sId;
    String appKey;
    String appSecret;
    final Map<String, String> params = new LinkedHashMap<String, String>();

    public void setApi(String api) {
        this.api = api;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public void putParams(String key, String value) {
        params.put(key, value);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
