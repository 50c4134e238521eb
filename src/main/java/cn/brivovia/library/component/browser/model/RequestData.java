/*
 * Carries a URL and its header map together. The constructor stores both references as given.
 */
package cn.brivovia.library.component.browser.model;

import java.util.Map;

/**
 * A Request with url and headers.
 */
public final class RequestData {

    public String url;
    public Map<String, String> headers;

    public RequestData(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

}
