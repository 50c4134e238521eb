/*
 * Confirm action for the upload dialog that opens, in a browser, the URL held in the
 * guild_gift_upload_dialog_url string resource.
 */
package cn.brivovia.guild.biz.gift;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.util.AppUtils;

import jiuyou.lt.R;

final class UploadDialogUrlCallback implements ActionCallbackHelper.ActionCallback {
    final ActivationCodeAndUploadFragment fragment;

    UploadDialogUrlCallback(ActivationCodeAndUploadFragment activationcodeandupload) {
        fragment = activationcodeandupload;
    }

    @Override
    public final void onConfirm() {
        // The URL is read through the fragment's mApp on each confirm, so mApp must be set by
        // then.
        AppUtils.openInBrowser(fragment.mApp.getString(R.string.guild_gift_upload_dialog_url));
    }
}
