/*
 * Watches page loads in an OAuthDialog to detect the end of authorization. While the dialog is not
 * yet authorized, each page start is checked: a Sina redirect page, or a QQ Weibo URL containing
 * access_token, is passed to the channel's isShareable to decide success. Success runs the
 * dialog's callback with the saved parameters and closes the dialog. A failed check closes it and
 * opens a new ShareDialog so the user can pick again. Any other page goes to the default handling.
 */
package cn.brivovia.share;

import android.graphics.Bitmap;
import android.net.http.SslError;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.share.tencent.QQWeiboShare;
import cn.brivovia.share.tencent.SinaChannel;

import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
* 处理授权页面
*/
final class OAuthWebViewClient extends WebViewClient {
    /**
     * 重定向URI是否处理 - 授权重定向URI的时候调用一次
     */
    public boolean redirectHandled;

    final OAuthDialog dialog;

    OAuthWebViewClient(OAuthDialog oAuthDialog) {
        super();
        this.dialog = oAuthDialog;
    }

    /**
     * 页面加载开始
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // 日志中不记录查询参数和片段，其中可能包含授权令牌
        String logUrl = url == null ? null : url.split("[?#]", 2)[0];
        StatLogger.debug(dialog.logTag + "onPageStarted:" + logUrl);

        // 由于未授权的时候会多次调用，所以这里额外做一层控制避免授权成功页面再跳回分享框
        if (!dialog.authorized) {
            // 新浪的REDIRECTURI中包含code的逻辑
            if (dialog.channel instanceof SinaChannel) {
                if (url.startsWith("https://api.weibo.com/oauth2/default.html") && !redirectHandled) {
                    // 只处理一次
                    redirectHandled = true;
                    // Without redirectHandled the Sina redirect page would be checked each time it
                    // starts loading; a later start of it while still unauthorized skips this
                    // check and reaches the failure branch below.
                    dialog.authorized = dialog.channel.isShareable(url);
                }
            } else if (dialog.channel instanceof QQWeiboShare) {

                if (url.indexOf("access_token") != -1) {
                    dialog.authorized = dialog.channel.isShareable(url);
                }
            }

            // 如果已经授权, 切换到分享
            if (dialog.authorized) {
                if (dialog.callback != null) {
                    dialog.callback.onSuccess(dialog.shareParameter);
                }

                view.stopLoading();
                // The dismiss listener is removed before closing, so whatever a caller set to run
                // on close does not run after a successful authorization.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            } else if (!dialog.authorized && url.startsWith("https://api.weibo.com/oauth2/default.html") && dialog.channel instanceof SinaChannel) {
                dialog.dismiss();
                // 授权失败的情况下，重新弹出分享框
                try {
                    new ShareDialog(dialog.channel.context, dialog.shareParameter).show();
                } catch (Exception e) {
                    // a share dialog that cannot show is left out
                }
            } else if (!dialog.authorized && url.indexOf("access_token") != -1 && dialog.channel instanceof QQWeiboShare) {
                dialog.dismiss();
                // 授权失败的情况下，重新弹出分享框
                try {
                    new ShareDialog(dialog.channel.context, dialog.shareParameter).show();
                } catch (Exception e) {
                    // a share dialog that cannot show is left out
                }
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }
    }

    /**
     * SSL出错时取消加载
     */
    public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        StatLogger.warn(dialog.logTag + "onReceivedSslError .... " + sslerror.toString());
        // Cancelling stops the load of any page with a certificate error, the authorization page
        // included.
        sslerrorhandler.cancel();
    }
}
