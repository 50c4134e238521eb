/*
 * Takes an image chosen from the gallery menu or taken with the camera and adds it to the edit
 * fragment's picture area. It then redraws the fragment's image views.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;
import android.view.View;

/**
 * Both callbacks set the same layout: image area shown and add button and emoji panel hidden.
 * They differ only in which fragment method gets the Uri.
 */
final class GalleryPickListener implements GalleryMenuFragment.OnImagePickedListener {
    final ForumEditFragment fragment;

    GalleryPickListener(ForumEditFragment forumEditFragment) {
        this.fragment = forumEditFragment;
    }

    @Override
    public final void onImageSelected(Uri uri, int index) {
        this.fragment.picturePanel.setVisibility(View.VISIBLE);
        this.fragment.imageContainer.setVisibility(View.VISIBLE);
        this.fragment.addImageButton.setVisibility(View.GONE);
        this.fragment.emotionPanel.setVisibility(View.GONE);
        // The index is set before the Uri is added through the static fragment helper.
        ForumEditFragment.setImageIndex(this.fragment, index);
        ForumEditFragment.addGalleryImage(this.fragment, uri);
        // Redraws only after both the index and the new image are recorded on the fragment.
        this.fragment.updateImageViews();
    }

    @Override
    public final void onImageCaptured(Uri uri, int index) {
        this.fragment.picturePanel.setVisibility(View.VISIBLE);
        this.fragment.imageContainer.setVisibility(View.VISIBLE);
        this.fragment.addImageButton.setVisibility(View.GONE);
        this.fragment.emotionPanel.setVisibility(View.GONE);
        ForumEditFragment.setImageIndex(this.fragment, index);
        ForumEditFragment.addCameraImage(this.fragment, uri);
        this.fragment.updateImageViews();
    }
}
