/*
 * Shares to QZone by handing text and an optional local image to the installed QZone app through
 * an ACTION_SEND intent. fillDefaults fills in a title, content and, unless told to skip it, a
 * link when these are empty. onParameterReady composes text of at most 600 characters, and
 * onPrepared finds one of two publish activities and launches it. isReady checks that the QZone
 * package is installed, while doShare here only reports the missing app and returns false.
 */
package cn.brivovia.share.tencent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareParameter;

import java.io.File;

import jiuyou.lt.R;

/**
 * QZone分享平台
 *
 */
public final class QZoneShare extends AbstractPlatform {

    /**
     * When true, an empty shareUrl stays empty instead of being replaced by the default link.
     */
    private boolean skipDefaultUrl;

    private QZoneShare(Context context, ShareParameter parameter){
        super(context, parameter);
    }

    public QZoneShare(Context context, ShareParameter parameter, boolean skipDefaultUrl) {
        this(context,parameter);
        this.skipDefaultUrl = skipDefaultUrl;
    }

    @Override
    public void onPrepared(ShareParameter parameter) {

        // The older activity path is tried first, then the newer module path. If neither resolves,
        // nothing is launched and no callback fires.
        String className = null;
        if (PageRouter.isActivityAvailable(context, "com.qzone",
                "com.qzone.ui.operation.QZonePublishMoodActivity")){
            className = "com.qzone.ui.operation.QZonePublishMoodActivity";
        }else if (
                PageRouter.isActivityAvailable(context, "com.qzone",
                        "com.qzonex.module.operation.ui.QZonePublishMoodActivity")
        ) {
            className = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";
        }
        if (!TextUtils.isEmpty(className)) {
            String path = getLocalImagePath(this.parameter);
            Uri imageUri = null;
            if (!TextUtils.isEmpty(path)) {
                imageUri = Uri.fromFile(new File(path));
            }
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setClassName("com.qzone", className);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_TEXT, this.parameter.getShareText());
                if (imageUri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                intent.setType("image/*");
                // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the QZone
                // screen.
                this.context.startActivity(intent);
                String shareWay = "fxfsy_all_all_" + getChannel();
                if ("self".equals(this.parameter.getString("from"))) {
                    shareWay = "fxfsy_all_all_" + getChannel();
                }
                if ("activity".equals(this.parameter.getString("from"))) {
                    shareWay = "fxfsy_all_hd_" + getChannel();

                }
                StatAggregator.getInstance().addStatWithExtras("btn_sharesend", shareWay, null, null);
                // Success is reported as soon as the activity starts, because the intent returns
                // no result. A failure to start is only logged, with no toast or failure callback.
                this.parameter.recyclePic();
                onSuccess();
            } catch (Exception e) {
                StatLogger.logException(e);
            }
        }
    }

    @Override
    public boolean doShare(ShareParameter parameter, ShareCallback listener) {
        // Records a sharefail event under all_all_ plus the channel, like the missing-app case in
        // the Weibo auth callback.
        ToastUtil.showToast(R.string.no_installed_app);
        String shareWay = "all_all_" + getChannel();
        StatAggregator.getInstance().addStatWithExtras("sharefail", shareWay, "1", null);
        return false;
    }

    @Override
    public boolean isReady() {
        return PackageUtils.isPackageInstalled(this.context,
                "com.qzone");
    }

    @Override
    protected boolean requiresTitle() {
        return true;
    }

    @Override
    public void onParameterReady(ShareParameter parameter) {
        String title = parameter.getString("title");
        String content = null;
        // The title is capped at 200 characters before the text is composed, and the capped title
        // is written back to the parameter at the end.
        if (title.length() > 200) {
            title = title.substring(0, 200);
        }
        String shareUrl   = parameter.getString("shareUrl");
        String adWord   = parameter.getString("adWord");
        String adUrl   = parameter.getString("adUrl");
        content   = parameter.getString("content");
        Bitmap imgThumb = (Bitmap) parameter.get("imgThumb");
        int maxLen = 600;
        StringBuilder sb = new StringBuilder();
        appendSeparated(sb, title);
        appendSeparated(sb, content);
        appendSeparated(sb, shareUrl);
        appendSeparated(sb, adWord);
        appendSeparated(sb, adUrl);
        // Only the content is shortened, by the amount of overflow. Example: with 650 characters
        // in total and 300 characters of content, the last 50 are cut, leaving 250.
        if (sb.length() > maxLen) {
            int limitCount = Math.min(content.length(), sb.length() - maxLen);
            content = content.substring(0, content.length() - limitCount);
            // The rebuilt text keeps the title and uses the shortened content.
            sb = new StringBuilder();
            appendSeparated(sb, title);
            appendSeparated(sb, content);
            appendSeparated(sb, shareUrl);
            appendSeparated(sb, adWord);
            appendSeparated(sb, adUrl);
        }
        parameter.put("title", title);
        parameter.setSharePic(imgThumb);
        parameter.setShareText(sb.toString());
    }

    @Override
    public String getImageUrl() {
        // Empty strings are skipped as well as nulls, so an empty imgUrl falls through to iconUrl.
        if(!TextUtils.isEmpty(parameter.getString("imgUrl"))){
            return parameter.getString("imgUrl");
        }else if (!TextUtils.isEmpty(parameter.getString("iconUrl"))) {
            return parameter.getString("iconUrl");
        }
        return null;
    }

    @Override
    protected void fillDefaults(ShareParameter parameter) {
        if(parameter != null){
            String title = parameter.getString("title");
            if(TextUtils.isEmpty(title)){
                title = context.getString(R.string.share_title_default);
            }
            String content = parameter.getString("content");
            if(TextUtils.isEmpty(content)){
                content = context.getString(R.string.share_content_default);
            }
            String shareUrl   = parameter.getString("shareUrl");
            if(TextUtils.isEmpty(shareUrl) && !skipDefaultUrl){
                shareUrl = context.getString(R.string.share_url_default);
            }
            String imgUrl  = parameter.getString("imgUrl");
            // A remote imgUrl becomes the image path only when no path is already set.
            if(TextUtils.isEmpty(parameter.getImagePath()) && !TextUtils.isEmpty(imgUrl)){
                parameter.setImagePath(imgUrl);
            }
            parameter.put("title", title);
            parameter.put("content", content);
            parameter.put("shareUrl", shareUrl);
        }
    }
}
