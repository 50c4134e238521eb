/*
 * Receives picked and captured images from the gallery menu and handles both in the same way. Each
 * shows the edit panel and main layout, hides the emoticon selector and keyboard padding, stores
 * the count in imageIndex, adds the image and refreshes the submit state.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.net.Uri;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

final class GalleryCallback implements GalleryMenuFragment.OnImagePickedListener {
    final ModuleEditFragment fragment;

    GalleryCallback(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageSelected(Uri uri, int imageCount) {
        fragment.editPanel.setVisibility(View.VISIBLE);
        fragment.mainLayout.setVisibility(View.VISIBLE);
        fragment.emotionSelector.setVisibility(View.GONE);
        fragment.keyboardPadding.setVisibility(View.GONE);
        fragment.imageIndex = imageCount;
        fragment.addImage(uri);
        fragment.updateSubmitState();
    }

    /**
     * These are the same steps as for a picked image, so a change to one handler should be made in
     * both.
     */
    @Override
    public final void onImageCaptured(Uri uri, int imageCount) {
        fragment.editPanel.setVisibility(View.VISIBLE);
        fragment.mainLayout.setVisibility(View.VISIBLE);
        fragment.emotionSelector.setVisibility(View.GONE);
        fragment.keyboardPadding.setVisibility(View.GONE);
        fragment.imageIndex = imageCount;
        fragment.addImage(uri);
        fragment.updateSubmitState();
    }
}
