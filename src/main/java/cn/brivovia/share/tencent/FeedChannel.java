package cn.brivovia.share.tencent;

import android.content.Context;

import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;

/**
 * Shares into the app's own feed: the in-app share page opens with the parameters.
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
        parameter.put("platform", "feed");
        ShareHelper.startShareActivity(parameter);
        onSuccess();
    }
}
