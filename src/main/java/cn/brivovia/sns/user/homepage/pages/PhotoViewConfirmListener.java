/*
 * Confirmation handler for photo deletion. Confirming calls deletePhotos with
 * photoInfo.userPhotoList and the fragment's current position, and cancelling does nothing.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class PhotoViewConfirmListener implements MessageBoxDialog.ConfirmListener {
    final PhotoViewFragment fragment;

    PhotoViewConfirmListener(PhotoViewFragment paramPhotoViewFragment) {
        this.fragment = paramPhotoViewFragment;
    }

    @Override
    public final void onCancel(boolean paramBoolean) {
    }

    @Override
    public final void onConfirm(boolean paramBoolean) {
        this.fragment.deletePhotos(this.fragment.photoInfo.userPhotoList, this.fragment.position);
    }
}
