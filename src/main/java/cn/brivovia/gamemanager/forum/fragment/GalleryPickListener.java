package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;

/**
 * Both callbacks set the same layout: image area shown and add button and emoji panel hidden (0 is
 * VISIBLE, 8 is GONE). They differ only in which fragment method gets the Uri.
 */
final class GalleryPickListener implements GalleryMenuFragment.OnImagePickedListener {
    final ForumEditFragment fragment;

    GalleryPickListener(ForumEditFragment forumEditFragment) {
        this.fragment = forumEditFragment;
    }

    @Override
    public final void onImageSelected(Uri uri, int index) {
        this.fragment.picturePanel.setVisibility(0);
        this.fragment.imageContainer.setVisibility(0);
        this.fragment.addImageButton.setVisibility(8);
        this.fragment.emotionPanel.setVisibility(8);
        // The index is passed before the Uri is handed over and before the image views are
        // refreshed.
        ForumEditFragment.setImageIndex(this.fragment, index);
        ForumEditFragment.addGalleryImage(this.fragment, uri);
        this.fragment.updateImageViews();
    }

    @Override
    public final void onImageCaptured(Uri uri, int index) {
        this.fragment.picturePanel.setVisibility(0);
        this.fragment.imageContainer.setVisibility(0);
        this.fragment.addImageButton.setVisibility(8);
        this.fragment.emotionPanel.setVisibility(8);
        ForumEditFragment.setImageIndex(this.fragment, index);
        ForumEditFragment.addCameraImage(this.fragment, uri);
        this.fragment.updateImageViews();
    }
}
