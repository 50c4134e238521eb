/*
 * Base for Weibo API calls made with an OAuth access token. sendRequest requires a token, a
 * non-empty url and HTTP method, parameters and a listener. When all are present it adds
 * "access_token" to the parameters and dispatches asynchronously through AsyncWeiboRunner. When
 * any is missing it only logs, and an exception from dispatch is only logged, so in neither case
 * does the listener hear anything.
 */
package cn.brivovia.share.weibo;

import android.text.TextUtils;

import cn.brivovia.library.stat.log.StatLogger;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 微博Oauth2.0授权验证后的请求基类<br>
 * 请求时附带accessToken，参数不合法时只记录错误日志
 */
public abstract class WeiboBaseRequest {
    private static final String TAG = WeiboBaseRequest.class.getName();

    protected Oauth2AccessToken accessToken;

    public WeiboBaseRequest(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    protected final void sendRequest(String url, WeiboParameters weiboParameters, String httpMethod, RequestListener listener) {
        if (null != accessToken
                && !TextUtils.isEmpty(url)
                && null != weiboParameters
                && !TextUtils.isEmpty(httpMethod)
                && null != listener) {
            // Adds the token to the caller's own WeiboParameters object.
            weiboParameters.put("access_token", accessToken.getToken());
            try {
                AsyncWeiboRunner.requestAsync(url, weiboParameters, httpMethod, listener);
            } catch (Exception e) {
                StatLogger.error(e);
            }
        } else {
            LogUtil.e(TAG, "Argument error!");
        }
    }
}
