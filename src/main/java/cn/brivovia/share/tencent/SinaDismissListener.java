/*
 * Marks the owning SinaChannel as dismissed once its OAuth dialog closes, whatever the reason;
 * SinaChannel attaches it before showing the dialog.
 */
package cn.brivovia.share.tencent;

import android.content.DialogInterface;

import cn.brivovia.share.core.AbstractPlatform;

final class SinaDismissListener implements DialogInterface.OnDismissListener {
    final SinaChannel platform;

    SinaDismissListener(SinaChannel sinaChannel) {
        this.platform = sinaChannel;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.platform.state = AbstractPlatform.ShareState.STATE_DISMISSED;
    }
}
