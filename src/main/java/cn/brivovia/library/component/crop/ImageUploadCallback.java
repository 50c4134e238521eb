package cn.brivovia.library.component.crop;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.util.ToastUtil;

/**
 * Result of uploading a cropped guild picture: type 2 is the logo, type 3 the background. The new
 * address goes out as a notification that the guild settings page listens to.
 */
final class ImageUploadCallback implements ImageUploader.UploadCallback {

    final CropDialogActivity activity;
    final int type;

    ImageUploadCallback(CropDialogActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onUploadSuccess(UploadResult result) {
        Bundle bundle = new Bundle();
        bundle.putString("generic_url", result.url);
        Framework.getInstance().getNavigator().sendNotification(
                type == 2 ? "guild_info_logo_change" : "guild_info_background_change", bundle);
        activity.dismissLoadingAndFinish();
    }

    @Override
    public void onUploadFailed(RequestResult requestResult) {
        ToastUtil.showToast("上传图片失败，请稍后再试");
        activity.dismissLoadingAndFinish();
    }
}
