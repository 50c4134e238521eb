/*
 * Sets the owner's cancelled flag when the loading dialog is cancelled, which suppresses the later
 * toasts and the download start.
 */
package cn.brivovia.hybird.link;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final LinkDownloader owner;

    DownloadCancelListener(LinkDownloader linkDownloader) {
        this.owner = linkDownloader;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.cancelled = true;
    }
}
