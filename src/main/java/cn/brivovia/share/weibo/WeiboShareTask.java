/*
 * Posts a status to Weibo's API with the stored token. One share overload sends text only, and the
 * other also sends a picture as Base64 PNG. Both build the same access_token and status fields
 * through params, and both post asynchronously to the host in weibo_api_server plus a path, so
 * results arrive on the given RequestListener.
 */
package cn.brivovia.share.weibo;

import android.graphics.Bitmap;
import android.util.Base64;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.ByteArrayOutputStream;

import jiuyou.lt.R;

/**
 * Posts a status (with a picture when given) to Weibo's API with the signed-in token; the API host
 * comes from the app's settings (weibo_api_server).
 */
public final class WeiboShareTask {
    private final Oauth2AccessToken token;

    public WeiboShareTask(Oauth2AccessToken token) {
        this.token = token;
    }

    private WeiboParameters params(String text) {
        WeiboParameters params = new WeiboParameters();
        // A null token sends an empty access_token, and a null text sends an empty status instead
        // of failing here.
        params.put("access_token", token != null ? token.getToken() : "");
        params.put("status", text == null ? "" : text);
        return params;
    }

    private static String url(String path) {
        return BrivoViaClientApplication.getInstance().getString(R.string.weibo_api_server) + path;
    }

    public void share(String text, RequestListener listener) {
        AsyncWeiboRunner.requestAsync(url("/api/weibo.statuses.update"), params(text), "POST", listener);
    }

    /**
     * The picture must not be null, because it is compressed directly.
     */
    public void share(String text, Bitmap picture, RequestListener listener) {
        WeiboParameters params = params(text);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. NO_WRAP keeps the Base64 on one
        // line without line breaks.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        params.put("pic", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        AsyncWeiboRunner.requestAsync(url("/api/weibo.statuses.upload"), params, "POST", listener);
    }
}
