/*
 * Pairs a URL with an optional map built from alternating key and value strings.
 */
package cn.brivovia.hybird.link.scheme;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转请求信息
 */
public final class LinkRequest {
    public String url;
    public Map<String, Object> params;

    public LinkRequest(String url, String... urlArgs) {
        this.url = url;
        if (urlArgs != null && urlArgs.length > 0) {
            this.params = new HashMap<>();
            // Tokens are read two at a time, so callers must pass an even count. A null key drops
            // its pair, and a repeated key keeps the later value.
            for (int index = 0; index < urlArgs.length; index += 2) {
                String paramKey = urlArgs[index];
                String paramValue = urlArgs[index + 1];
                if (paramKey != null) {
                    params.put(paramKey, paramValue);
                }
            }
        }
    }
}
