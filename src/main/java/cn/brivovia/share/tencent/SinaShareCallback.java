/*
 * Wraps a caller's ShareCallback for SinaChannel's SSO authorization. It forwards each result cast
 * to ShareParameter, and does nothing when the wrapped callback is null.
 */
package cn.brivovia.share.tencent;

import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareParameter;

final class SinaShareCallback implements ShareCallback {
    final SinaChannel sinaPlatform;
    final ShareCallback callback;

    SinaShareCallback(SinaChannel sinaChannel, ShareCallback shareCallback) {
        this.sinaPlatform = sinaChannel;
        this.callback = shareCallback;
    }

    @Override
    public final void onSuccess(Object obj) {
        ShareParameter sp = (ShareParameter) obj;
        if (this.callback != null) {
            this.callback.onSuccess(sp);
        }
    }

    @Override
    public final void onFailure(Object obj) {
        ShareParameter sp = (ShareParameter) obj;
        if (this.callback != null) {
            this.callback.onFailure(sp);
        }
    }

    @Override
    public final void onCancel(Object obj) {
        ShareParameter sp = (ShareParameter) obj;
        // On cancel the Weibo app is registered again before the caller hears of the cancel,
        // provided the share API exists; the API is null if the Weibo app was missing when the
        // channel was built.
        if (this.sinaPlatform.weiboShareApi != null) {
            this.sinaPlatform.weiboShareApi.registerApp();
        }
        if (this.callback != null) {
            this.callback.onCancel(sp);
        }
    }
}
