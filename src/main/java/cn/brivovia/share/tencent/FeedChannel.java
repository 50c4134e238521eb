/*
 * A share channel that hands the shared item to the app's feed. The share text is built from
 * title, content and link; onPrepared tags the parameter with "feed", packs title, summary, link,
 * picture URL and local image path into a Bundle, and sends it as the navigator message
 * "sns_share_url_base_object".
 */
package cn.brivovia.share.tencent;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareParameter;

/**
 * Shares into the app's own feed: the shared object (title, summary, link, picture) goes to the
 * feed's publish page (FeedShareController, "sns_share_url_base_object").
 */
public final class FeedChannel extends AbstractPlatform {
    private final boolean batch;

    public FeedChannel(Context context, ShareParameter parameter, boolean batch) {
        super(context, parameter);
        this.batch = batch;
    }

    @Override
    public String getImageUrl() {
        return parameter.getString("iconUrl");
    }

    @Override
    protected boolean requiresTitle() {
        // A batch share does not require a title, but a single share does.
        return !batch;
    }

    @Override
    public void onParameterReady(ShareParameter parameter) {
        parameter.setShareText(MoreChannel.buildShareText(parameter));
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
        // Tags the parameter with its channel before the data is handed on.
        parameter.put("platform", "feed");
        Bundle bundle = new Bundle();
        bundle.putString("title", parameter.getString("title"));
        // The parameter's "content" goes under the key "summary", and "shareUrl" goes under "url"
        // below.
        bundle.putString("summary", parameter.getString("content"));
        bundle.putString("url", parameter.getString("shareUrl"));
        // The thumbnail is the parameter's "iconUrl", taken through getImageUrl.
        bundle.putString("thumb_url", getImageUrl());
        bundle.putString("imageLocalPath", parameter.getImagePath());
        // Success is reported once the message is sent; the feed's own result does not reach this
        // channel.
        Framework.getInstance().getNavigator().sendMessage("sns_share_url_base_object", bundle);
        onSuccess();
    }
}
