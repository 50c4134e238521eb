/*
 * Handles the outcome of a Weibo authorization for a SinaChannel. A valid token from the returned
 * bundle is saved and a share-send stat is recorded, while an invalid token, an SDK error or a
 * cancel only shows a toast. SinaChannel.isShareable drives it with the parameters parsed from the
 * OAuth redirect URL.
 */
package cn.brivovia.share.tencent;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.weibo.WeiboTokenKeeper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class SinaAuthListener implements WeiboAuthListener {
    /**
     * The channel whose context, parameter and channel name the callbacks read.
     */
    final SinaChannel platform;

    SinaAuthListener(SinaChannel sinaChannel) {
        this.platform = sinaChannel;
    }

    @Override
    public final void onComplete(Bundle values) {
        // The token is saved only when its session is valid; on failure a generic toast is shown,
        // without the returned code.
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (accessToken.isSessionValid()) {
            WeiboTokenKeeper.writeAccessToken(this.platform.context, accessToken);
            ToastUtil.showTextToast("授权成功");
            // The stat label ends in the channel name. A "from" value of "activity" swaps the
            // all_all part for all_hd, and any other value, "self" included, keeps all_all.
            String channel = "fxfsy_all_all_" + this.platform.getChannel();
            if ("self".equals(this.platform.parameter.getString("from"))) {
                channel = "fxfsy_all_all_" + this.platform.getChannel();
            }
            if ("activity".equals(this.platform.parameter.getString("from"))) {
                channel = "fxfsy_all_hd_" + this.platform.getChannel();
            }
            StatAggregator.getInstance().addStatWithExtras("btn_sharesend", channel, null, null);
        } else {
            String code = values.getString("code");
            String str = "失败";
            if (!TextUtils.isEmpty(code)) {
                str = str + "\nObtained the code: " + code;
            }
            ToastUtil.showTextToast("授权失败");
        }
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        ToastUtil.showTextToast("授权失败");
    }

    @Override
    public final void onCancel() {
        ToastUtil.showTextToast("取消授权");
    }
}
