package cn.brivovia.library.network.net.request;

import android.content.Context;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * The exchange BaseNetRequest uses; the same as NetRequest.
 */
public class RequestUtil extends NetRequest {

    public RequestUtil(Context context, String url, Request request) {
        super(context, url, request);
    }
}
