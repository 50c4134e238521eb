/*
 * A share channel that puts the share link on the clipboard. onParameterReady sets the share text
 * to the parameter's "shareUrl", and onPrepared copies that text, shows a toast and reports
 * success. It needs no app, network, title or picture, so isReady and isNetworkAvailable return
 * true and getImageUrl returns null.
 */
package cn.brivovia.share.tencent;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareParameter;

import jiuyou.lt.R;

/**
 * Copies the share link to the clipboard.
 */
public final class CopyLinkChannel extends AbstractPlatform {

    public CopyLinkChannel(Context context, ShareParameter parameter) {
        super(context, parameter);
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    protected boolean requiresTitle() {
        return false;
    }

    @Override
    public void onParameterReady(ShareParameter parameter) {
        // The share text is the bare link, not the title, content and link text that the other
        // channels build.
        parameter.setShareText(parameter.getString("shareUrl"));
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    protected boolean doShare(ShareParameter parameter, ShareCallback<ShareParameter> callback) {
        return false;
    }

    @Override
    public void onPrepared(ShareParameter parameter) {
        String link = parameter.getShareText();
        // A null or empty link reports failure before the clipboard is touched.
        if (TextUtils.isEmpty(link)) {
            onFailure();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "link" is only the clip's label; the copied text is the share link itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        ToastUtil.showToast(R.string.share_link_copied);
        onSuccess();
    }

    @Override
    public boolean isNetworkAvailable() {
        return true;
    }
}
