/*
 * Receives the result of an image upload started from the beauty-setting page, and both results
 * first dismiss the fragment's progress dialog. On success the returned URL and the fragment's
 * type are packed into a JSON string, sent as the guild_info_beautysetting_notify_h5 notification,
 * and then the page is closed. On failure, or if building or sending that notice throws, a failure
 * toast is shown and the page stays open.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.os.Bundle;

import cn.brivovia.account.common.DialogHelper;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

final class BeautyUploadCallback implements ImageUploader.UploadCallback {
    final PageBeautySettingFragment fragment;

    BeautyUploadCallback(PageBeautySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        // The dialog is dismissed before anything else, so a throw below cannot leave it on
        // screen.
        DialogHelper.dismissDialog(fragment.dialogContext);

        String url = result.url;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", fragment.type);
            jSONObject.put("url", url);
            Bundle bundle = new Bundle();
            bundle.putString("json_value", jSONObject.toString());
            fragment.sendNotification("guild_info_beautysetting_notify_h5", bundle);
            fragment.onBackPressed();
        } catch (Exception e) {
            StatLogger.error(e);
            ToastUtil.showToast(R.string.txt_upload_photo_fail);
        }
    }

    @Override
    public final void onUploadFailed(RequestResult requestResult) {
        DialogHelper.dismissDialog(fragment.dialogContext);
        ToastUtil.showToast(R.string.txt_upload_photo_fail);
    }
}
