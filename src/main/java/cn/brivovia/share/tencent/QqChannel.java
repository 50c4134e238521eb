/*
 * A share channel that sends the share text to QQ. isReady checks that the QQ package is
 * installed, and doShare shows the no-app toast and records a "sharefail" stat. onPrepared sends a
 * plain-text ACTION_SEND intent aimed only at QQ, records a "btn_sharesend" stat, and reports
 * success, or failure if starting it throws.
 */
package cn.brivovia.share.tencent;

import android.content.Context;
import android.content.Intent;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareParameter;

import jiuyou.lt.R;

/**
 * Shares the text to a QQ friend through the QQ app.
 */
public final class QqChannel extends AbstractPlatform {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** batch shares leave an empty link empty */
    private final boolean batch;

    public QqChannel(Context context, ShareParameter parameter, boolean batch) {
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
        // Ready only when the QQ package is installed on the device.
        return PackageUtils.isPackageInstalled(context, QQ_PACKAGE);
    }

    @Override
    protected boolean doShare(ShareParameter parameter, ShareCallback<ShareParameter> callback) {
        ToastUtil.showToast(R.string.no_installed_app);
        // The stat key is "all_all_" followed by this channel's name from getChannel.
        StatAggregator.getInstance().addStatWithExtras("sharefail", "all_all_" + getChannel(), "1", null);
        return false;
    }

    @Override
    public void onPrepared(ShareParameter parameter) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Setting the package sends the intent straight to QQ with no chooser.
            intent.setPackage(QQ_PACKAGE);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, parameter.getShareText());
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context requires NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            StatAggregator.getInstance().addStatWithExtras("btn_sharesend", "fxfsy_all_all_" + getChannel(), null, null);
            onSuccess();
        } catch (Exception e) {
            StatLogger.logException(e);
            onFailure();
        }
    }
}
