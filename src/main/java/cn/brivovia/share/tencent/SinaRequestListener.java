package cn.brivovia.share.tencent;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.weibo.WeiboErrorInfo;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import jiuyou.lt.R;

/**
 * Listener for background posts. Success and plain failures clear shareInProgress before notifying
 * the platform.
 */
final class SinaRequestListener implements RequestListener {
    final SinaChannel platform;

    SinaRequestListener(SinaChannel sinaChannel) {
        this.platform = sinaChannel;
    }

    @Override
    public final void onComplete(String response) {
        ToastUtil.showToast(R.string.share_succeed);
        this.platform.shareInProgress = false;
        this.platform.onSuccess();
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        String message = e.getMessage();
        WeiboErrorInfo info = WeiboErrorInfo.parse(message);
        String errorCode = null;
        if (info != null) {
            errorCode = info.errorCode;
        }
        // Errors that cannot be parsed, or whose code does not start with 213, count as a plain
        // failure.
        if (errorCode == null || !errorCode.startsWith("213")) {
            this.platform.shareInProgress = false;
            ToastUtil.showToast(R.string.share_failed);
            this.platform.onFailure();
            return;
        }
        // Error codes starting with 213 mean the authorization is no longer valid: drop the stored token and authorize again
        Context context = this.platform.context;
        // When the context is gone no toast is shown and the preferences are left alone, but the share still restarts.
        if (context != null) {
            ToastUtil.showTextToast(info.description + "," + context.getString(R.string.auth_again));
            SharedPreferences.Editor edt = context.getSharedPreferences("com_weibo_sdk_android", 32768).edit();
            edt.clear();
            edt.commit();
        }
        // SinaReauthCallback decides what happens after the restarted share.
        this.platform.share(new SinaReauthCallback(this));
    }
}
