/*
 * Shares to WeChat, either to the timeline or to a single chat, as a webpage card or as an image,
 * as picked by the two flags given at construction. onParameterReady trims the title, text and
 * link and scales the thumbnail into the parameter. onPrepared builds a WXMediaMessage from those
 * values and sends it through the registered IWXAPI, recording a share-send stat when the request
 * is accepted. doShare shows the not-installed toast and logs a failure.
 */
package cn.brivovia.share.tencent;

import android.content.Context;
import android.graphics.Bitmap;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import jiuyou.lt.R;

public final class WechatChannel extends AbstractPlatform {
    private IWXAPI wxApi;
    /**
     * True sends through sendToTimeline, false through sendToSession.
     */
    private boolean toTimeline;
    /**
     * True sends the local image file instead of a webpage card with a title and description.
     */
    private boolean shareAsImage;

    /**
     * Each instance creates and registers its own IWXAPI with the configured app id; the public
     * constructor delegates here before it sets the flags.
     */
    private WechatChannel(Context context, ShareParameter shareParameter) {
        super(context, shareParameter);
        String appid = ShareHelper.getAppId("wechat", "YOUR_WECHAT_APP_ID");
        this.wxApi = WXAPIFactory.createWXAPI(context, appid, true);
        this.wxApi.registerApp(appid);
    }

    public WechatChannel(Context context, ShareParameter shareParameter, boolean toTimeline, boolean shareAsImage) {
        this(context, shareParameter);
        this.toTimeline = toTimeline;
        this.shareAsImage = shareAsImage;
    }

    @Override
    public final boolean isReady() {
        return PackageUtils.isPackageInstalled(this.context, "com.tencent.mm");
    }

    @Override
    protected final boolean requiresTitle() {
        return true;
    }

    @Override
    public final void onParameterReady(ShareParameter shareParameter) {
        // Title, content and shareUrl are cut to at most 170, 341 and 3413 characters, so all
        // three must be non-null; a 200-character title keeps its first 170.
        String title = shareParameter.getString("title");
        if (title.length() > 170) {
            title = title.substring(0, 170);
        }
        String content = shareParameter.getString("content");
        if (content.length() > 341) {
            content = content.substring(0, 341);
        }
        String shareUrl = shareParameter.getString("shareUrl");
        if (shareUrl.length() > 3413) {
            shareUrl = shareUrl.substring(0, 3413);
        }
        Bitmap thumb = scaleBitmap((Bitmap) shareParameter.get("imgThumb"), 32768, 100, 100);
        // The trimmed values are stored before they are copied into the download URL and game
        // name, so the message builders read the shortened title and link.
        shareParameter.put("title", title);
        shareParameter.setShareText(content);
        shareParameter.put("shareUrl", shareUrl);
        shareParameter.setSharePic(thumb);
        shareParameter.setDownloadUrl(shareParameter.getString("shareUrl"));
        shareParameter.setGameName(shareParameter.getString("title"));
    }

    private boolean sendToTimeline(ShareParameter shareParameter) {
        WXMediaMessage msg = new WXMediaMessage();
        // In image mode only the local image path is set, with no title or description.
        if (this.shareAsImage) {
            msg = new WXMediaMessage();
            WXImageObject imageObject = new WXImageObject();
            imageObject.imagePath = getLocalImagePath(shareParameter);
            msg.mediaObject = imageObject;
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareParameter.getDownloadUrl();
            msg.description = shareParameter.getShareText();
            msg.title = shareParameter.getGameName();
            msg.mediaObject = webpage;
        }
        // A live thumbnail is attached as bytes; a missing or recycled one leaves the message
        // without thumbnail data.
        Bitmap bitmap = shareParameter.getSharePic();
        if (bitmap != null && !bitmap.isRecycled()) {
            msg.thumbData = Util.bmpToByteArray(bitmap, true);
        }
        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        sendReq.transaction = createTransaction("img");
        sendReq.message = msg;
        // Apart from the stat label, the scene value is the only thing that differs from
        // sendToSession.
        sendReq.scene = 1;
        boolean sendReqResult = this.wxApi.sendReq(sendReq);
        // The stat is recorded only when sendReq accepts the request; the label uses all_hd
        // instead of all_all only when "from" is "activity".
        if (sendReqResult) {
            String channel = "self".equals(this.parameter.getString("from")) ? "fxfsy_all_all_pyq" : "fxfsy_all_all_pyq";
            if ("activity".equals(this.parameter.getString("from"))) {
                channel = "fxfsy_all_hd_pyq";
            }
            StatAggregator.getInstance().addStatWithExtras("btn_sharesend", channel, null, null);
        }
        return sendReqResult;
    }

    private boolean sendToSession(ShareParameter shareParameter) {
        WXMediaMessage msg = new WXMediaMessage();
        if (this.shareAsImage) {
            WXImageObject imageObject = new WXImageObject();
            imageObject.imagePath = getLocalImagePath(shareParameter);
            msg.mediaObject = imageObject;
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareParameter.getDownloadUrl();
            msg.description = shareParameter.getShareText();
            msg.title = shareParameter.getGameName();
            msg.mediaObject = webpage;
        }
        Bitmap sharePic = shareParameter.getSharePic();
        if (sharePic != null && !sharePic.isRecycled()) {
            msg.thumbData = Util.bmpToByteArray(sharePic, true);
        }
        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        sendReq.transaction = createTransaction("img");
        sendReq.message = msg;
        // Same build as sendToTimeline, but with scene 0 and the wxhy stat labels.
        sendReq.scene = 0;
        boolean sendReqResult = this.wxApi.sendReq(sendReq);
        if (sendReqResult) {
            String channel = "self".equals(this.parameter.getString("from")) ? "fxfsy_all_all_wxhy" : "fxfsy_all_all_wxhy";
            if ("activity".equals(this.parameter.getString("from"))) {
                channel = "fxfsy_all_hd_wxhy";
            }
            StatAggregator.getInstance().addStatWithExtras("btn_sharesend", channel, null, null);
        }
        return sendReqResult;
    }

    /**
     * Joins the type prefix and the current time in milliseconds, so two requests made in the same
     * millisecond get the same id.
     */
    private static String createTransaction(String type) {
        return type + System.currentTimeMillis();
    }

    @Override
    public final String getImageUrl() {
        // Prefers iconUrl over imgUrl; null when neither is set.
        String imageUrl = this.parameter.getString("iconUrl");
        if (imageUrl != null) {
            return imageUrl;
        }
        imageUrl = this.parameter.getString("imgUrl");
        if (imageUrl != null) {
            return imageUrl;
        }
        return null;
    }

    @Override
    public final void onPrepared(ShareParameter shareParameter) {
        // Sends the channel's own parameter, not the argument, and ignores whether the request was
        // accepted.
        if (this.toTimeline) {
            sendToTimeline(this.parameter);
        } else {
            sendToSession(this.parameter);
        }
    }

    @Override
    protected final boolean doShare(ShareParameter shareParameter, ShareCallback shareCallback) {
        // Shows the not-installed toast, recycles the share picture and logs a sharefail stat
        // labelled pyq or wxhy according to the timeline flag. Nothing is sent and the result is
        // false.
        ToastUtil.showToast(R.string.no_installed_app);
        this.parameter.recyclePic();
        StatAggregator.getInstance().addStatWithExtras("sharefail", "all_all_" + (this.toTimeline ? "pyq" : "wxhy"), "1", null);
        return false;
    }
}
