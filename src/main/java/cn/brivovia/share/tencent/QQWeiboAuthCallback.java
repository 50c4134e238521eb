/*
 * Receives the result of the single sign-on authorization that QQWeiboShare.prepare starts, and
 * turns it into toasts, stored credentials and statistics. A missing client app shows a toast and
 * records a share failure. A failed authorization clears the session and passes the error to the
 * listener. A successful one writes the token fields into WbSsoStore, clears the session, notifies
 * the listener and logs a send event. The owner supplies the context, the channel and its own
 * parameter.
 */
package cn.brivovia.share.tencent;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.share.qq.wbSso.WbSsoAuth;
import cn.brivovia.share.qq.wbSso.WbSsoAuthListener;
import cn.brivovia.share.qq.wbSso.WbSsoStore;
import cn.brivovia.share.qq.wbSso.WbSsoToken;

import jiuyou.lt.R;

final class QQWeiboAuthCallback implements WbSsoAuthListener {

    /**
     * May be null; both the failure and the success paths then skip notification.
     */
    final ShareCallback<ShareParameter> listener;
    /**
     * Only the success path hands this parameter to the listener, while the failure path uses
     * owner.parameter.
     */
    final ShareParameter parameter;
    final QQWeiboShare owner;

    QQWeiboAuthCallback(QQWeiboShare owner, ShareCallback<ShareParameter> listener, ShareParameter parameter) {
        this.owner = owner;
        this.listener = listener;
        this.parameter = parameter;
    }

    @Override
    public void onNoInstalledApp() {
        ToastUtil.showToast(R.string.no_installed_app);
        String shareWay = "all_all_" + owner.getChannel();
        StatAggregator.getInstance().addStatWithExtras("sharefail", shareWay, "1", null);
    }

    @Override
    public void onAuthFail(String paramString) {
        ToastUtil.showToast(R.string.auth_fail);
        WbSsoAuth.clearSession(owner.context);
        if (listener != null) {
            // The error text is put on the owner's parameter under the key error before that
            // parameter goes to onFailure.
            owner.parameter.put("error", paramString);
            listener.onFailure(owner.parameter);
        }
    }

    @Override
    public void onAuthSuccess(WbSsoToken paramWbSsoToken) {
        WbSsoStore.init();
        WbSsoStore.putValue(owner.context, "ACCESS_TOKEN", paramWbSsoToken.accessToken);
        WbSsoStore.putValue(owner.context, "EXPIRES_IN", String.valueOf(paramWbSsoToken.expiresIn));
        WbSsoStore.putValue(owner.context, "OPEN_ID", paramWbSsoToken.openId);
        WbSsoStore.putValue(owner.context, "REFRESH_TOKEN", "");
        String clientId = ShareHelper.getAppId("qqweibo", "YOUR_QQ_WEIBO_APP_ID");
        WbSsoStore.putValue(owner.context, "CLIENT_ID", clientId);
        // Stored in whole seconds so that isReady can add EXPIRES_IN to it and compare the sum
        // with the current seconds.
        WbSsoStore.putValue(owner.context, "AUTHORIZETIME",
                String.valueOf(System.currentTimeMillis() / 1000L));
        WbSsoAuth.clearSession(owner.context);

        ToastUtil.showToast(R.string.auth_succeed);
        if (this.listener != null) {
            this.listener.onSuccess(parameter);
        }
        String shareWay = "fxfsy_all_all_" + owner.getChannel();
        if ("self".equals(owner.parameter.getString("from"))) {
            shareWay = "fxfsy_all_all_" + owner.getChannel();
        }
        if ("activity".equals(owner.parameter.getString("from"))) {
            shareWay = "fxfsy_all_hd_" + owner.getChannel();

        }
        StatAggregator.getInstance().addStatWithExtras("btn_sharesend", shareWay, null, null);

    }

}
