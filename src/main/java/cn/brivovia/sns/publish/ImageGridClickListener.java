/*
 * Handles the add-image menu. Position 0 opens the camera, position 1 opens the album picker once
 * the dialog has closed, and any other position only closes the dialog. Both image paths cap the
 * post at 9 images.
 */
package cn.brivovia.sns.publish;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ImageGridClickListener {
    final TopicPostFragment fragment;

    ImageGridClickListener(TopicPostFragment fragment) {
        this.fragment = fragment;
    }

    final void onItemClick(ContentDialog dialog, Object data, View view, int pos) {
        // pos is shifted by one, so case 1 is the first item.
        switch (pos + 1) {
            case 1: // 拍照
                dialog.dismiss();

                TopicPostFragment fragment = this.fragment;
                // Example: with 8 images the camera opens; with 9, a toast naming the limit of 9
                // is shown instead.
                if (fragment.imageAdapter.getImages().size() < 9) {
                    fragment.cameraHelper.openCamera();
                } else {
                    ToastUtil.showToast(fragment.mApp.getString(R.string.label_selected_image_warning_toast, 9));
                }

                break;
            case 2: // 从手机相册添加
                // The album is opened from PickImageAction.onDismissed, which runs after the
                // dialog has gone.
                dialog.dismiss(new PickImageAction(this));
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
