/*
 * Shares text by SMS. onParameterReady joins title, content and link into one message trimmed to
 * 70 characters, and onPrepared hands it to the messaging app, records a share-send stat and
 * reports success. It needs no network, credentials or picture, so isReady returns true and
 * doShare does nothing but return false.
 */
package cn.brivovia.share.tencent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareParameter;

import jiuyou.lt.R;

public final class SmsChannel extends AbstractPlatform {
    public SmsChannel(Context context, ShareParameter shareParameter) {
        super(context, shareParameter);
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    protected final boolean requiresTitle() {
        return false;
    }

    @Override
    public final void onParameterReady(ShareParameter shareParameter) {
        String title = shareParameter.getString("title");
        String downloadUrl = shareParameter.getString("shareUrl");
        String content = shareParameter.getString("content");
        StringBuilder s = new StringBuilder();
        appendSeparated(s, title);
        appendSeparated(s, content);
        appendSeparated(s, downloadUrl);
        // Keep the message within 70 characters: shorten the content first, then the title
        if (s.length() > 70) {
            // Same scheme as SinaChannel with a limit of 70. A 90-character message with 50
            // characters of content loses the last 20 of them, and content must be non-null
            // whenever the message overruns.
            int i = Math.min(content.length(), s.length() - 70);
            content = content.substring(0, content.length() - i);
            s = new StringBuilder();
            appendSeparated(s, title);
            appendSeparated(s, content);
            appendSeparated(s, downloadUrl);
            // Reached only when the whole content was cut away and the text is still too long; a
            // null title stops trimming, and the link is never shortened.
            if (s.length() > 70 && title != null) {
                i = Math.min(title.length(), s.length() - 70);
                title = title.substring(0, title.length() - i);
                s = new StringBuilder();
                appendSeparated(s, title);
                appendSeparated(s, content);
                appendSeparated(s, downloadUrl);
            }
        }
        shareParameter.setShareText(s.toString());
    }

    @Override
    public final String getImageUrl() {
        return null;
    }

    @Override
    public final void onPrepared(ShareParameter shareParameter) {
        try {
            String defaultPackageName;
            Intent intent;
            // getDefaultSmsPackage exists only from API level 19. From that level the text goes
            // out as a plain-text ACTION_SEND aimed at the default SMS app, or left open to any
            // matching app when none is set; older releases open an sms: URI with the body extra.
            if (Build.VERSION.SDK_INT >= 19) {
                defaultPackageName = Telephony.Sms.getDefaultSmsPackage(this.context);
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareParameter.getShareText());
                if (defaultPackageName != null) {
                    intent.setPackage(defaultPackageName);
                }
                intent.setFlags(268435456);
                this.context.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:"));
                intent.putExtra("sms_body", shareParameter.getShareText());
                intent.setFlags(268435456);
                this.context.startActivity(intent);
            }
            // The stat label reuses the package-name variable; only a "from" of "activity"
            // switches it to the all_hd form.
            defaultPackageName = "fxfsy_all_all_" + getChannel();
            if ("self".equals(this.parameter.getString("from"))) {
                defaultPackageName = "fxfsy_all_all_" + getChannel();
            }
            if ("activity".equals(this.parameter.getString("from"))) {
                defaultPackageName = "fxfsy_all_hd_" + getChannel();
            }
            StatAggregator.getInstance().addStatWithExtras("btn_sharesend", defaultPackageName, null, null);
            // Success is reported once the messaging screen opens, not when the message is
            // actually sent.
            onSuccess();
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(R.string.no_installed_app);
            StatAggregator.getInstance().addStatWithExtras("sharefail", "all_all_" + getChannel(), "1", null);
        }
    }

    @Override
    public final boolean isNetworkAvailable() {
        return true;
    }

    @Override
    protected final boolean doShare(ShareParameter shareParameter, ShareCallback shareCallback) {
        return false;
    }
}
