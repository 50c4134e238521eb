/*
 * Shares to Sina Weibo in one of two ways, chosen by whether the Weibo app is installed. With the
 * app, doShare runs SSO authorization through a static SsoHandler, and onPrepared hands a
 * text-and-image message to the app's share API. Without it, doShare opens an OAuth web dialog
 * whose redirect URL is checked by isShareable, and onPrepared posts in the background through
 * WeiboShareTask with the stored token. The static handleShareResponse and handleShareResult turn
 * results reported back by the app into a profile refresh and a notification.
 */
package cn.brivovia.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.OAuthDialog;
import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.share.weibo.WeiboAuthCallback;
import cn.brivovia.share.weibo.WeiboShareTask;
import cn.brivovia.share.weibo.WeiboTokenKeeper;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboAuthException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.Utility;

import jiuyou.lt.R;

public final class SinaChannel extends AbstractPlatform {
    /**
     * Shared by all instances and replaced whenever prepare rebuilds the authorization;
     * onAuthActivityResult forwards to whichever handler was made last.
     */
    public static SsoHandler ssoHandler;
    private String platformName = "SinaPlatform";
    /**
     * One listener per channel, reused by every background post; it clears shareInProgress and
     * reports success or failure back to this channel.
     */
    private RequestListener requestListener = new SinaRequestListener(this);
    /**
     * Set when a background post starts and cleared by the request listener, so a second tap while
     * one is pending only shows the sharing toast.
     */
    public boolean shareInProgress = false;
    /**
     * Static and created again when prepare runs in another activity, so later prepare calls from
     * the same activity reuse it together with ssoHandler.
     */
    private static WeiboAuth weiboAuth;
    private static Activity authActivity;
    /**
     * Created only when the Weibo app was installed at construction time, so it stays null
     * otherwise.
     */
    public IWeiboShareAPI weiboShareApi;

    public SinaChannel(Activity activity, ShareParameter shareParameter) {
        super(activity, shareParameter);
        if (isWeiboInstalled()) {
            this.weiboShareApi = WeiboShareSDK.createWeiboAPI(activity, ShareHelper.getAppId("sina", "YOUR_SINA_APP_KEY"));
            this.weiboShareApi.registerApp();
        }
    }

    /**
     * Forwards an activity result to the handler made by the last prepare call; before any
     * prepare, ssoHandler is null and the result is dropped.
     */
    public static void onAuthActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public final void prepare(ShareParameter shareParameter, final ShareCallback<ShareParameter> _sc) {
        // A missing auth object or a different calling context rebuilds both the auth object and
        // the handler, so the handler belongs to the activity that asks. Either way the result
        // comes back through WeiboAuthCallback, with the caller's callback wrapped in
        // SinaShareCallback.
        if (weiboAuth == null || authActivity != this.context) {
            authActivity = (Activity) this.context;
            String appId = ShareHelper.getAppId("sina", "YOUR_SINA_APP_KEY");
            weiboAuth = new WeiboAuth(this.context, appId, "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            ssoHandler = new SsoHandler((Activity) this.context, weiboAuth);
            ssoHandler.authorize(new WeiboAuthCallback(shareParameter, wrapCallback(_sc)));
        } else if (ssoHandler != null) {
            ssoHandler.authorize(new WeiboAuthCallback(shareParameter, wrapCallback(_sc)));
        }
    }

    @Override
    public final void onShareResult(ShareParameter shareParameter, ShareCallback<ShareParameter> sc) {
        // Used when the Weibo app is missing: the OAuth dialog loads the authorize URL from
        // getShareUrl, and dismissing it marks the channel as dismissed.
        shareParameter.setOauthPageTitle("新浪微博授权");
        shareParameter.setOauthUrl(getShareUrl());
        OAuthDialog oAthSina = new OAuthDialog(this.context, shareParameter, this, sc);
        try {
            oAthSina.setOnDismissListener(new SinaDismissListener(this));
            oAthSina.show();
        } catch (Exception e) {
            StatLogger.logException(e);
        }
    }

    @Override
    public final boolean isReady() {
        return WeiboTokenKeeper.readAccessToken(this.context).isSessionValid();
    }

    private boolean isWeiboInstalled() {
        return PackageUtils.isPackageInstalled(this.context, "com.sina.weibo");
    }

    @Override
    public final boolean isShareable(String url) {
        // Parses the query of the OAuth redirect URL. No error and no error_code means the page
        // returned an authorization, which SinaAuthListener stores when its token is valid. True
        // therefore only means the redirect carried no error, not that the token passed; any error
        // field leads to the failure toast and false.
        boolean shareable = false;
        Bundle values = Utility.parseUrl(url);
        String error = values.getString("error");
        String error_code = values.getString("error_code");
        String error_description = values.getString("error_description");
        WeiboAuthListener l = new SinaAuthListener(this);
        if (error == null && error_code == null) {
            l.onComplete(values);
            shareable = true;
        } else {
            l.onWeiboException(new WeiboAuthException(error_code, error, error_description));
        }
        return shareable;
    }

    @Override
    protected final boolean requiresTitle() {
        return false;
    }

    @Override
    public final void onParameterReady(ShareParameter shareParameter) {
        int i;
        String title = shareParameter.getString("title");
        String content = shareParameter.getString("content");
        String downloadUrl = shareParameter.getString("shareUrl");
        String adWord = shareParameter.getString("adWord");
        String adUrl = shareParameter.getString("adUrl");
        Bitmap bitmap = scaleBitmap((Bitmap) shareParameter.get("imgThumb"), 5242880, 1000, 1000);
        // Title, content, download URL, ad word and ad URL are joined in that order by
        // appendSeparated into one post text.
        StringBuilder s = new StringBuilder();
        appendSeparated(s, title);
        appendSeparated(s, content);
        appendSeparated(s, downloadUrl);
        appendSeparated(s, adWord);
        appendSeparated(s, adUrl);
        // Weibo posts are limited to 140 characters: shorten the content first, then the title
        if (s.length() > 140) {
            // The cut is the overrun capped at the content length. A 150-character text with 30
            // characters of content drops the last 10 of them, while a 200-character text drops
            // all 30 and leaves the rest to the title step. Content must be non-null whenever the
            // text overruns.
            i = Math.min(content.length(), s.length() - 140);
            content = content.substring(0, content.length() - i);
            s = new StringBuilder();
            appendSeparated(s, title);
            appendSeparated(s, content);
            appendSeparated(s, downloadUrl);
            appendSeparated(s, adWord);
            appendSeparated(s, adUrl);
            // Runs only when content alone could not absorb the overrun; a null title ends
            // trimming here, and the URLs and ad text are never shortened.
            if (s.length() > 140 && title != null) {
                i = Math.min(title.length(), s.length() - 140);
                title = title.substring(0, title.length() - i);
                s = new StringBuilder();
                appendSeparated(s, title);
                appendSeparated(s, content);
                appendSeparated(s, downloadUrl);
                appendSeparated(s, adWord);
                appendSeparated(s, adUrl);
            }
        }
        shareParameter.setSharePic(bitmap);
        shareParameter.setShareText(s.toString());
    }

    @Override
    public final String getShareUrl() {
        // Builds the web authorization URL from the app key, the same redirect and scope that
        // prepare uses, a code response type and mobile display, plus the package name and its
        // signing hash from Utility.getSign, all encoded by ShareParameter.encodeUrl.
        String appId = ShareHelper.getAppId("sina", "YOUR_SINA_APP_KEY");
        ShareParameter shareParameter = new ShareParameter();
        shareParameter.put("client_id", appId);
        shareParameter.put("redirect_uri", "https://api.weibo.com/oauth2/default.html");
        shareParameter.put("scope", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        shareParameter.put("response_type", "code");
        shareParameter.put("display", "mobile");
        String packageName = this.context.getPackageName();
        String key_hash = Utility.getSign(this.context, packageName);
        shareParameter.put("packagename", packageName);
        shareParameter.put("key_hash", key_hash);
        return "https://open.weibo.cn/oauth2/authorize?" + shareParameter.encodeUrl();
    }

    @Override
    public final boolean doShare(ShareParameter shareParameter, ShareCallback<ShareParameter> sc) {
        // Chooses the flow by whether the Weibo app is installed at this moment: SSO authorization
        // through prepare, or the OAuth web dialog. The result is true in both cases.
        if (isWeiboInstalled()) {
            prepare(shareParameter, sc);
        } else {
            onShareResult(shareParameter, sc);
        }
        return true;
    }

    @Override
    public final void onPrepared(ShareParameter shareParameter) {
        // With the app installed, the message goes to the Weibo app through the share API;
        // otherwise it is posted in the background with the stored token.
        if (isWeiboInstalled()) {
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            WeiboMultiMessage multiMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = this.parameter.getShareText();
            multiMessage.textObject = textObject;
            ImageObject imageObject = new ImageObject();
            Bitmap sharePic = this.parameter.getSharePic();
            // A live bitmap is preferred. A missing or recycled one falls back to the local image
            // path, and with neither the message carries text only.
            if (sharePic == null || sharePic.isRecycled()) {
                String imagePath = (String) this.parameter.get("imageLocalPath");
                if (!TextUtils.isEmpty(imagePath)) {
                    imageObject.imagePath = imagePath;
                    multiMessage.imageObject = imageObject;
                }
            } else {
                imageObject.setImageObject(this.parameter.getSharePic());
                multiMessage.imageObject = imageObject;
            }
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = multiMessage;
            this.weiboShareApi.sendRequest(request);
        } else if (this.shareInProgress) {
            ToastUtil.showToast(R.string.sharing);
        } else {
            this.shareInProgress = true;
            ToastUtil.showToast(R.string.sharing_in_background);
            Oauth2AccessToken token = WeiboTokenKeeper.readAccessToken(this.context);
            WeiboShareTask task = new WeiboShareTask(token);
            // Without a valid stored token nothing is posted.
            if (token != null && token.isSessionValid()) {
                try {
                    Bitmap sharePicBitmap = this.parameter.getSharePic();
                    // A missing or recycled picture sends a text-only post instead of one with the
                    // image.
                    if (sharePicBitmap == null || sharePicBitmap.isRecycled()) {
                        task.share(this.parameter.getShareText(), this.requestListener);
                    } else {
                        task.share(this.parameter.getShareText(), sharePicBitmap, this.requestListener);
                    }
                } catch (Exception e) {
                    StatLogger.logException(e);
                }
            }
        }
    }

    @Override
    public final String getImageUrl() {
        // Prefers imgUrl over iconUrl, the reverse of WechatChannel; null when neither is set.
        String imageUrl = this.parameter.getString("imgUrl");
        if (imageUrl != null) {
            return imageUrl;
        }
        imageUrl = this.parameter.getString("iconUrl");
        if (imageUrl != null) {
            return imageUrl;
        }
        return null;
    }

    /**
     * Only an errCode of 0 refreshes the combined info for share; every other code is ignored.
     */
    public static void handleShareResponse(BaseResponse response) {
        switch (response.errCode) {
            case 0:
                BridgeRequests.requestCombinedInfo(true, "share");
                return;
            default:
                return;
        }
    }

    public static void handleShareResult(Intent resultIntent) {
        // Acts only on the Weibo SDK request action with extras, and a missing error code reads as
        // -1 and falls to the default branch. Codes 0 and 1 both report success, with 1 also
        // flagged as cancelled, and only 0 refreshes the combined info. Each handled intent ends
        // in the base_biz_sina_share_result notification carrying the two flags.
        if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(resultIntent.getAction()) && resultIntent.getExtras() != null) {
            Bundle bundle = new Bundle();
            switch (resultIntent.getExtras().getInt("_weibo_resp_errcode", -1)) {
                case 0:
                    BridgeRequests.requestCombinedInfo(true, "share");
                    bundle.putBoolean("bundle_param_is_success", true);
                    bundle.putBoolean("bundle_param_is_cancel", false);
                    break;
                case 1:
                    bundle.putBoolean("bundle_param_is_success", true);
                    bundle.putBoolean("bundle_param_is_cancel", true);
                    break;
                case 2:
                    bundle.putBoolean("bundle_param_is_success", false);
                    bundle.putBoolean("bundle_param_is_cancel", false);
                    break;
                default:
                    bundle.putBoolean("bundle_param_is_success", false);
                    bundle.putBoolean("bundle_param_is_cancel", false);
                    break;
            }
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_sina_share_result", bundle));
        }
    }

    /**
     * Wraps the caller's callback so that a cancelled authorization registers the Weibo app again
     * before the cancel is passed on.
     */
    private ShareCallback<ShareParameter> wrapCallback(ShareCallback<ShareParameter> _sc) {
        return new SinaShareCallback(this, _sc);
    }
}
