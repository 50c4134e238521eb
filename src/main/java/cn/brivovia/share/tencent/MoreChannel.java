/*
 * A share channel that offers the share text to any app that takes text, through
 * AppUtils.shareText. Its static buildShareText makes the text from title, content and link, and
 * FeedChannel, InternalImChannel and QqChannel use it too.
 */
package cn.brivovia.share.tencent;

import android.content.Context;

import cn.brivovia.library.util.AppUtils;
import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareParameter;

/**
 * Shares the text through the system's chooser, to any app that takes text.
 */
public final class MoreChannel extends AbstractPlatform {

    public MoreChannel(Context context, ShareParameter parameter) {
        super(context, parameter);
    }

    /** Title, content and link, one a line. */
    public static String buildShareText(ShareParameter parameter) {
        // Appends in the order title, content, link. appendSeparated handles the separators, so
        // missing fields are its concern.
        StringBuilder sb = new StringBuilder();
        appendSeparated(sb, parameter.getString("title"));
        appendSeparated(sb, parameter.getString("content"));
        appendSeparated(sb, parameter.getString("shareUrl"));
        return sb.toString();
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
        // Runs before onPrepared, which reads the text set here through getShareText.
        parameter.setShareText(buildShareText(parameter));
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
        // The boolean from AppUtils.shareText alone decides whether success or failure is
        // reported.
        if (AppUtils.shareText(context, parameter.getShareText())) {
            onSuccess();
        } else {
            onFailure();
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        // Handing text to a local app needs no network, so this returns true.
        return true;
    }
}
