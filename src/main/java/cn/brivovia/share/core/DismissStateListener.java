/*
 * Marks the platform STATE_DISMISSED when its loading dialog closes, which keeps ShareDoneTask
 * from calling onPrepared.
 */
package cn.brivovia.share.core;

import android.content.DialogInterface;

final class DismissStateListener implements DialogInterface.OnDismissListener
{
    final AbstractPlatform platform;

    DismissStateListener(AbstractPlatform platform_)
    {
        this.platform = platform_;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        platform.state = AbstractPlatform.ShareState.STATE_DISMISSED;
    }
}
