/*
 * Implements Tencent Weibo sharing on top of AbstractPlatform. doShare chooses single sign-on
 * through the installed client (prepare, with QQWeiboAuthCallback receiving the outcome) or,
 * without the client, a web OAuth dialog (onShareResult) whose redirect URL isShareable parses.
 * Both routes store the token, expiry and authorization time in WbSsoStore, which isReady reads to
 * judge whether authorization is still valid. onParameterReady composes a post of at most 140
 * characters and scales the image, and onPrepared hands the result to QQWeiboUploadTask.
 * getShareUrl and isShareable share oauthState, so a dialog must request its URL before its
 * redirect is checked.
 */
package cn.brivovia.share.tencent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.OAuthDialog;
import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.share.qq.wbSso.WbSsoAuth;
import cn.brivovia.share.qq.wbSso.WbSsoStore;

import java.security.SecureRandom;

import jiuyou.lt.R;

/**
 * 腾讯微博
 */
public final class QQWeiboShare extends AbstractPlatform{
    String platformName = "QQWeiBoPlatform";
    /**
     * Read directly by QQWeiboUploadTask as the target of its multipart POST.
     */
    String uploadUrl = "https://open.t.qq.com/api/t/add_pic";
    private final SecureRandom stateRandom = new SecureRandom();
    /**
     * State value of the most recent authorization URL. getShareUrl sets it and isShareable clears
     * it after one matching redirect, so each URL's state is accepted once.
     */
    private String oauthState;

    public QQWeiboShare(Activity context, ShareParameter parameter) {
        super(context, parameter);
    }

    @Override
    public void prepare(ShareParameter parameter, ShareCallback<ShareParameter> listener) {
        super.prepare(parameter, listener);
        String appId  =  ShareHelper.getAppId("qqweibo", "YOUR_QQ_WEIBO_APP_ID");
        // Stays 0 when the configured app id does not parse as a decimal long; the exception is
        // logged and authorization still starts, with 0.
        long lg = 0L;
        try {
            lg = Long.valueOf(appId);
        } catch (NumberFormatException e) {
            StatLogger.logError(e);
        }
        String secret = ShareHelper.getAppSecret("qqweibo",
                "bTkwBZAra71uoje2S4VGh3iRtpT3U90LDTOdp2mGY9YK3hCDYVZ9EWvh");
        WbSsoAuth.authorize(context, lg, secret, new QQWeiboAuthCallback(this, listener, parameter));
        // authorize runs first because it registers the callback that receives the outcome of this
        // call.
        WbSsoAuth.startAuth(context, "");
    }

    @Override
    public void onShareResult(ShareParameter parameter, ShareCallback<ShareParameter> listener) {
        super.onShareResult(parameter, listener);
        // getShareUrl makes a fresh state on every call, so only a redirect from this URL passes
        // the state check in isShareable.
        parameter.setOauthUrl(getShareUrl());
        parameter.setOauthPageTitle("腾讯微博授权");
        new OAuthDialog(context, parameter, this, listener).show();
    }

    /**
     * 授权是否仍在有效期内
     */
    @Override
    public boolean isReady() {
        boolean ready = false;
        WbSsoStore.init();
        String authorizeTime = WbSsoStore.getValue(context, "AUTHORIZETIME");
        String expiresIn = WbSsoStore.getValue(context, "EXPIRES_IN");
        long now = System.currentTimeMillis() / 1000L;
        // If either value is missing, no authorization was stored and the result stays false.
        // Example: stored at second 1000 with EXPIRES_IN 3600, it stays ready while now is below
        // 4600.
        if (!TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(authorizeTime)) {
            long authorizedAt = Long.valueOf(authorizeTime);
            if (Long.valueOf(expiresIn) + authorizedAt > now) {
                ready = true;
            }
        }
        return ready;
    }

    /**
     * 从授权回调地址 # 之后的片段中解析并保存授权信息
     *
     * @return true         表示授权成功
     */
    @Override
    public boolean isShareable(String url) {
        // Values are read by position after the #, not by key: access token, expiry, open id, open
        // key, refresh token, state, name and nick, in that order.
        String params = url.split("#")[1];
        String[] parms = params.split("&");
        String accessToken = parms[0].split("=")[1];
        String expiresIn = parms[1].split("=")[1];
        String openId = parms[2].split("=")[1];
        String openKey = parms[3].split("=")[1];
        String refreshToken = parms[4].split("=")[1];
        String[] statePair = parms[5].split("=");
        // A state pair with no value gives null, which never equals the expected state.
        String returnedState = statePair.length > 1 ? statePair[1] : null;
        String expectedState = oauthState;
        // The check runs before anything is stored, so a redirect that does not carry the latest
        // state leaves the stored credentials untouched.
        if (expectedState == null || !expectedState.equals(returnedState)) {
            return false;
        }
        // Cleared once matched, so the same redirect is not accepted a second time.
        oauthState = null;
        String name = parms[6].split("=")[1];
        String nick = parms[7].split("=")[1];
        Context ctx = context;
        if(accessToken != null && !"".equals(accessToken)){
            String clientId = ShareHelper.getAppId("qqweibo", "YOUR_QQ_WEIBO_APP_ID");
            WbSsoStore.init();
            WbSsoStore.putValue(ctx, "ACCESS_TOKEN", accessToken);
            WbSsoStore.putValue(ctx, "ACCESS_TOKEN", accessToken);
            WbSsoStore.putValue(ctx, "EXPIRES_IN", expiresIn);
            WbSsoStore.putValue(ctx, "OPEN_ID", openId);
            WbSsoStore.putValue(ctx, "OPEN_KEY", openKey);
            WbSsoStore.putValue(ctx, "REFRESH_TOKEN", refreshToken);
            WbSsoStore.putValue(ctx, "NAME", name);
            WbSsoStore.putValue(ctx, "NICK", nick);
            WbSsoStore.putValue(ctx, "CLIENT_ID", clientId);
            WbSsoStore.putValue(ctx, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));

            ToastUtil.showToastText("授权成功");

            // The default and the from=self case produce the same prefix; only from=activity
            // switches to the hd variant.
            String shareWay = "fxfsy_all_all_" + getChannel();
            if("self".equals(parameter.getString("from"))){
                shareWay = "fxfsy_all_all_" + getChannel();
            }
            if("activity".equals(parameter.getString("from"))){
                shareWay = "fxfsy_all_hd_" + getChannel();

            }
            StatAggregator.getInstance().addStatWithExtras("btn_sharesend", shareWay, null, null);
            return true;
        }
        return false;
    }

    @Override
    public String getShareUrl() {
        String appId = ShareHelper.getAppId("qqweibo", "YOUR_QQ_WEIBO_APP_ID");
        // Masking with Long.MAX_VALUE clears the sign bit, so the state is always a non-negative
        // decimal string.
        String state = Long.toString(stateRandom.nextLong() & Long.MAX_VALUE);
        oauthState = state;
        StringBuilder sb = new StringBuilder();
        sb.append("https://open.t.qq.com/cgi-bin/oauth2/authorize").append("?").append("client_id")
                .append("=").append(appId).append("&").append("response_type").append("=")
                .append("token").append("&").append("redirect_uri")
                .append("=").append("http://redirect.example").append("&").append("state").append("=").append(state);
        return sb.toString();
    }

    @Override
    protected boolean requiresTitle() {
        return false;
    }

    @Override
    public void onParameterReady(ShareParameter parameter) {
        String title   = parameter.getString("title");
        String shareUrl   = parameter.getString("shareUrl");
        String adWord   = parameter.getString("adWord");
        String adUrl   = parameter.getString("adUrl");
        String content   = parameter.getString("content");
        Bitmap imgThumb = (Bitmap) parameter.get("imgThumb");

        imgThumb = scaleBitmap(imgThumb, 4 << 20, 1000, 1000);
        int maxLen = 140;
        StringBuilder sb = new StringBuilder();
        appendSeparated(sb, title);
        appendSeparated(sb, content);
        appendSeparated(sb, shareUrl);
        appendSeparated(sb, adWord);
        appendSeparated(sb, adUrl);
        // Content is shortened first, by the amount of overflow. If the text is still too long,
        // the title is cut next; the URL and ad fields are never cut. Example: a 170-character
        // text with 50 characters of content loses the last 30 characters of the content.
        if (sb.length() > maxLen) {
            int limitCount = content == null ? 0 : Math.min(content.length(), sb.length() - maxLen);
            content = content == null ? null : content.substring(0, content.length() - limitCount);
            sb = new StringBuilder();
            appendSeparated(sb, title);
            appendSeparated(sb, content);
            appendSeparated(sb, shareUrl);
            appendSeparated(sb, adWord);
            appendSeparated(sb, adUrl);
            if (sb.length() > maxLen) {
                limitCount = title == null ? 0 : Math.min(title.length(), sb.length() - maxLen);
                title = title == null ? null : title.substring(0, title.length() - limitCount);
                sb = new StringBuilder();
                appendSeparated(sb, title);
                appendSeparated(sb, content);
                appendSeparated(sb, shareUrl);
                appendSeparated(sb, adWord);
                appendSeparated(sb, adUrl);
            }

        }
        parameter.setSharePic(imgThumb);
        parameter.setShareText(sb.toString());
    }

    @Override
    public void onPrepared(ShareParameter parameter) {
        // The upload runs later on TaskExecutor, so this toast appears before any result.
        // QQWeiboUploadTask then calls onSuccess or shows a failure toast.
        ToastUtil.showToast(R.string.sharing_in_background);
        TaskExecutor.execute(
                new QQWeiboUploadTask(this, TaskPriority.NORMAL,
                        TaskPriorityLevel.HIGHER, parameter));
    }

    @Override
    public String getImageUrl() {
        // Prefers imgUrl, falls back to iconUrl, and returns null when neither is set.
        String imgUrl = parameter.getString("imgUrl");
        if (imgUrl != null) {
            return imgUrl;
        }
        String iconUrl = parameter.getString("iconUrl");
        if (iconUrl != null) {
            return iconUrl;
        }
        return null;
    }

    @Override
    protected boolean doShare(ShareParameter data, ShareCallback listener) {
        // With the Tencent Weibo client installed, authorization goes through single sign-on;
        // otherwise it goes through the web dialog. Both routes pass the stored parameter field
        // rather than the data argument, and the method returns true either way.
        if(PackageUtils.isPackageInstalled(context, "com.tencent.WBlog")){
            prepare(parameter, listener);
        }else{
            onShareResult(parameter, listener);
        }
        return true;
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast(R.string.share_succeed);
        super.onSuccess();
    }

    @Override
    public void onFailure() {
        // Unlike onSuccess, this does not call the superclass method.
        ToastUtil.showToast(R.string.share_failed);
    }
}
