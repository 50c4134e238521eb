/*
 * Callback for the repeat share that SinaRequestListener starts after the authorization is no
 * longer valid. Success or failure marks the channel as dismissed, while a cancel starts yet
 * another share with no callback.
 */
package cn.brivovia.share.tencent;

import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;

final class SinaReauthCallback implements ShareCallback {
    final SinaRequestListener requestListener;

    SinaReauthCallback(SinaRequestListener sinaRequestListener) {
        this.requestListener = sinaRequestListener;
    }

    @Override
    public final void onSuccess(Object obj) {
        this.requestListener.platform.state = AbstractPlatform.ShareState.STATE_DISMISSED;
    }

    @Override
    public final void onFailure(Object obj) {
        this.requestListener.platform.state = AbstractPlatform.ShareState.STATE_DISMISSED;
    }

    @Override
    public final void onCancel(Object obj) {
        this.requestListener.platform.share(null);
    }
}
