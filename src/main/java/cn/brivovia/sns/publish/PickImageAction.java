/*
 * Runs after the add-image dialog closes and opens the local album for result in multi-select
 * mode, limited to the slots left under 9 images; at 9 images it shows the limit toast. The picked
 * images come back through TopicPostFragment.AlbumResultListener.
 */
package cn.brivovia.sns.publish;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class PickImageAction implements ContentDialog.PopupItemCallback {
    final ImageGridClickListener parent;

    PickImageAction(ImageGridClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismissed() {
        TopicPostFragment fragment = parent.fragment;
        // The count is read at dismissal time, after the dialog has closed.
        if (fragment.imageAdapter.getImages().size() < 9) {
            Bundle param = new Bundle();
            // Example: 4 images already attached allow at most 5 more.
            param.putInt(LocalAlbumFragment.KEY_MAX_COUNT, 9 - fragment.imageAdapter.getImages().size());
            param.putBoolean(LocalAlbumFragment.KEY_MULTI_SELECT, true);
            fragment.startFragmentForResult(LocalAlbumFragment.class.getName(), param, new TopicPostFragment.AlbumResultListener(fragment));
        } else {
            ToastUtil.showToast(fragment.mApp.getString(R.string.label_selected_image_warning_toast, 9));
        }
    }
}
