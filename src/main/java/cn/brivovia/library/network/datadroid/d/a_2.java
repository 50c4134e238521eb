package cn.brivovia.library.network.datadroid.d;

import android.content.Context;

import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.List;
import java.util.Map;

/**
 * Short name of NetworkConnection used by many operations; its b_2 is the answer, with the
 * headers in a and the body text in b.
 */
public class a_2 extends NetworkConnection {

    public a_2(Context context, String url, Request request) {
        super(context, url, request);
    }

    public static class b_2 extends NetworkConnection.NetResponse {
        public b_2(Map<String, List<String>> headerMap, String body) {
            super(headerMap, body);
        }
    }
}
