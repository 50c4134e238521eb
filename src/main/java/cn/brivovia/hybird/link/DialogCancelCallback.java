/*
 * Marks the owning downloader as cancelled when the loading dialog's button is clicked, so the
 * later toasts and the download start are skipped.
 */
package cn.brivovia.hybird.link;

import cn.brivovia.library.uilib.generic.SingleButtonDialog;

final class DialogCancelCallback implements SingleButtonDialog.ButtonCallback {
    final LinkDownloader owner;

    DialogCancelCallback(LinkDownloader linkDownloader) {
        this.owner = linkDownloader;
    }

    @Override
    public final boolean onButtonClick() {
        this.owner.cancelled = true;
        return true;
    }
}
