/*
 * Receives the outcome of Weibo OAuth authorization and forwards it to a ShareCallback, passing
 * the same ShareParameter given at construction. On completion it parses a token from the returned
 * bundle. A valid session is stored through WeiboTokenKeeper, reported as success, counted in a
 * statistic and shown as a toast. An invalid session, cancellation or SDK exception is reported as
 * failure or cancel instead. A null listener only suppresses the notification, while the toasts
 * and the statistic still happen.
 */
package cn.brivovia.share.weibo;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.share.core.ShareCallback;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import jiuyou.lt.R;

/**
 * 新浪授权界面回调处理类，在此处理授权后的数据解析和事务消息通知
 */
public final class WeiboAuthCallback implements WeiboAuthListener {

    private Oauth2AccessToken accessToken;
    private ShareCallback<ShareParameter> listener;
    private ShareParameter shareParameter;

    /**
     * 构造函数
     *
     * @param shareParameter
     * @param listener       {@link ShareResultListener}
     */
    public WeiboAuthCallback(ShareParameter shareParameter, ShareCallback<ShareParameter> listener) {
        this.listener = listener;
        this.shareParameter = shareParameter;
    }

    @Override
    public final void onComplete(Bundle values) {
        // The parsed token is kept in a field but read only inside this method.
        accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (accessToken.isSessionValid()) {
            // The token is saved before the listener hears of success.
            WeiboTokenKeeper.writeAccessToken(BrivoViaClientApplication.getInstance(), accessToken); // 保存accessToken
            if (null != listener) {
                listener.onSuccess(shareParameter); // 授权成功通知
            }
            StatAggregator.getInstance().addStatWithExtras("btn_sharesend", "fxfsy_all_all_xlwb", null, null);
            ToastUtil.showToast(R.string.auth_succeed);
        } else {
            if (null != listener) {
                listener.onFailure(shareParameter); // 授权失败通知
            }
        }
    }

    @Override
    public final void onCancel() {
        if (null != listener) {
            listener.onCancel(shareParameter); // 取消授权通知
        }
        ToastUtil.showToast(R.string.auth_cancel);
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        if (null != listener) {
            // Unlike cancellation, an exception shows no toast.
            listener.onFailure(shareParameter); // 授权失败通知
        }
    }

}
