/*
 * A share channel that sends the item to a friend in the app's messages. It builds the share text
 * with MoreChannel.buildShareText, tags the parameter with "internal_im", opens the in-app share
 * page through ShareHelper and reports success.
 */
package cn.brivovia.share.tencent;

import android.content.Context;

import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;

/**
 * Shares to a friend in the app's messages: the in-app share page opens with the parameters.
 */
public final class InternalImChannel extends AbstractPlatform {
    public InternalImChannel(Context context, ShareParameter parameter) {
        super(context, parameter);
    }

    @Override
    public String getImageUrl() {
        return parameter.getString("iconUrl");
    }

    @Override
    protected boolean requiresTitle() {
        return false;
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
        // The tag has to be set before the parameter is handed to the share page.
        parameter.put("platform", "internal_im");
        ShareHelper.startShareActivity(parameter);
        // Success means the page was opened, not that a message was sent.
        onSuccess();
    }
}
