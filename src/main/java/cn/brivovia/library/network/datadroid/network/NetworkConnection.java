package cn.brivovia.library.network.datadroid.network;

import android.content.Context;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataDroidException;
import cn.brivovia.library.network.datadroid.http.DataDroidHttp;
import cn.brivovia.library.network.datadroid.model.DataDroid;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.statistics.NetLinkRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * One HTTP exchange of a Request: a POST of the body (or form parameters) or a GET to the url,
 * done by DataDroidHttp. The many setters are the names the operations use for the same few
 * switches. execute() and send() declare no checked exception: a failure leaves as a
 * ConnectionException (its status code is the HTTP status or a negative local code) and is caught
 * by RequestService, which turns it into the listener's error.
 */
public class NetworkConnection {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    protected final Context mContext;
    protected String mUrl;
    protected final Request mRequest;
    private Method mMethod = Method.POST;
    private String mBody;
    private ArrayList<BasicNameValuePair> mParameters;
    private HashMap<String, String> mHeaders;
    private boolean mGzip;
    private boolean mEncrypt;
    private HashMap<String, DataDroid.FormPart> mParts;
    private boolean mSign;

    public NetworkConnection(Context context, String url, Request request) {
        mContext = context;
        mUrl = url;
        mRequest = request;
    }

    public final String getUrl() {
        return mUrl;
    }

    public final void setUrl(String url) {
        mUrl = url;
    }

    public final void setMethod(Method method) {
        mMethod = method;
    }

    public final void setPost(boolean post) {
        mMethod = post ? Method.POST : Method.GET;
    }

    public final void setPostMethod(boolean post) {
        setPost(post);
    }

    /** The request body (the JSON text of a Body). */
    public final void setBody(String body) {
        mBody = body;
    }

    public final void setPostText(String body) {
        mBody = body;
    }

    public final void setPostBody(String body) {
        mBody = body;
    }

    public final void setPostData(String body) {
        mBody = body;
    }

    /** Form parameters; when set they are sent instead of the body. */
    public final void setParameters(ArrayList<BasicNameValuePair> parameters) {
        mParameters = parameters;
    }

    /** Form parameters by name; when set they are sent instead of the body. */
    public final void setParams(Map<String, String> params) {
        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        mParameters = list;
    }

    /** Whether RequestManager keeps the result of this request in its memory cache. */
    public final void setCacheEnabled(boolean enabled) {
        mRequest.setMemoryCacheEnabled(enabled);
    }

    /** Whether the body is to be signed; like encryption, the flag travels as a header ("x-sign"). */
    public final void setSignEnabled(boolean enabled) {
        mSign = enabled;
    }

    public final void setHeader(String name, String value) {
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }
        mHeaders.put(name, value);
    }

    /** Whether the body is gzip-compressed on the way out. */
    public final void setGzipEnabled(boolean enabled) {
        mGzip = enabled;
    }

    public final void setCompressEnabled(boolean enabled) {
        mGzip = enabled;
    }

    public final void setCompressed(boolean enabled) {
        mGzip = enabled;
    }

    public final void setGzip(boolean enabled) {
        mGzip = enabled;
    }

    /**
     * Whether the payload is to be encoded with the native codec. The flag is kept and sent as
     * the header "x-encrypt"; the body itself goes out as plain (optionally gzipped) JSON, since
     * the native library is not part of this build.
     */
    public final void setEncryptEnabled(boolean enabled) {
        mEncrypt = enabled;
    }

    public final void setEncrypted(boolean enabled) {
        mEncrypt = enabled;
    }

    public final void setEncrypt(boolean enabled) {
        mEncrypt = enabled;
    }

    public final void setSecure(boolean enabled) {
        mEncrypt = enabled;
    }

    public final boolean isEncryptEnabled() {
        return mEncrypt;
    }

    /** The body is JSON (the default); kept for the callers that say so. */
    public final void setJsonBody(boolean json) {
        if (json) {
            setHeader("Accept", DataDroidHttp.MEDIA_TYPE_JSON);
        }
    }

    /** Runs the exchange and gives the answer. */
    public cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse execute() {
        HashMap<String, String> headers = mHeaders == null ? new HashMap<String, String>()
                : new HashMap<String, String>(mHeaders);
        if (mGzip) {
            headers.put("x-gzip", "1");
        }
        if (mEncrypt) {
            headers.put("x-encrypt", "1");
        }
        if (mSign) {
            headers.put("x-sign", "1");
        }
        DataDroid.HttpMethod method = DataDroid.HttpMethod.valueOf(mMethod.name());
        try {
            DataDroid.Response response = DataDroidHttp.request(mUrl, method, mParameters, headers,
                    false, mGzip && method == DataDroid.HttpMethod.POST, false, false, false, null,
                    mBody, null, false, new NetLinkRecord());
            return new cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse(response.headers, response.body);
        } catch (DataDroidException e) {
            ConnectionException ce = new ConnectionException(e.getMessage(), e.getStatusCode());
            ce.initCause(e);
            throw NetworkConnection.<RuntimeException>sneaky(ce);
        }
    }

    public cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse send() {
        return execute();
    }

    /** The form parts of a multipart upload (a text part or a file part by uri). */
    public final void setMultipartParts(HashMap<String, DataDroid.FormPart> parts) {
        mParts = parts;
    }

    /** Posts the form parts as multipart/form-data and gives the answer. */
    public cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse executeMultipart() {
        HashMap<String, String> headers = mHeaders == null ? new HashMap<String, String>()
                : new HashMap<String, String>(mHeaders);
        if (mGzip) {
            headers.put("x-gzip", "1");
        }
        try {
            DataDroid.Response response = DataDroidHttp.postMultipart(mContext, mUrl, DataDroid.HttpMethod.POST,
                    mParts, headers, mGzip, false, false, false, null, null, false);
            return new cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse(response.headers, response.body);
        } catch (DataDroidException e) {
            ConnectionException ce = new ConnectionException(e.getMessage(), e.getStatusCode());
            ce.initCause(e);
            throw NetworkConnection.<RuntimeException>sneaky(ce);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }

    /** The answer of an exchange: its headers and its body text (a and b are their short names). */
    public static class ConnectionResult {
        public final Map<String, List<String>> headerMap;
        public final String body;

        public ConnectionResult(Map<String, List<String>> headerMap, String body) {
            this.headerMap = headerMap;
            this.body = body;
        }
    }

    /** The same answer under the name some operations use. */
    public static class NetResponse extends ConnectionResult {
        public NetResponse(Map<String, List<String>> headerMap, String body) {
            super(headerMap, body);
        }
    }
}
