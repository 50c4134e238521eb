/*
 * Handles the "ng_message_id_share" message by reading an NGShareParam stored under "bundle_data"
 * and copying its seven fields into a ShareParameter under fixed keys. It then sends a share
 * statistic and starts sharing from the current activity, in that order, with the same parameter
 * object. Other message ids and a missing parcelable are ignored, and the result listener is not
 * called on any path.
 */
package cn.brivovia.share.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;

@ControllerList(value = "ng_message_id_share")
public class NGShareController extends BaseController {
    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener listener) {
        if ("ng_message_id_share".equals(msgId)) {
            NGShareParam shareParam = (NGShareParam) bundle.getParcelable("bundle_data");
            // A null parcelable means there is nothing to share, so neither the statistic nor the
            // share is sent.
            if (shareParam != null) {
                ShareParameter shareParameter = new ShareParameter();
                shareParameter.put("title", shareParam.title);
                shareParameter.put("content", shareParam.content);
                shareParameter.put("shareUrl", shareParam.shareUrl);
                shareParameter.put("adWord", shareParam.adWord);
                shareParameter.put("adUrl", shareParam.adUrl);
                shareParameter.put("iconUrl", shareParam.iconUrl);
                shareParameter.put("from", shareParam.from);
                StatSender.sendShareStat(shareParameter);
                ShareHelper.share(getEnvironment().getCurrentActivity(), shareParameter);
            }
        }
    }
}
