/*
 * Receives an image picked from the gallery or taken by the camera, shows the image list in place
 * of the panel and loading view, and adds the image to the reply at the given index. Both
 * callbacks share the same steps and differ only in the add method called.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;
import android.view.View;

final class GalleryPickCallback implements GalleryMenuFragment.OnImagePickedListener {
    final ForumReplyFragment fragment;

    GalleryPickCallback(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void onImageSelected(Uri uri, int i) {
        this.fragment.container.setVisibility(View.VISIBLE);
        this.fragment.listView.setVisibility(View.VISIBLE);
        this.fragment.panel.setVisibility(View.GONE);
        this.fragment.loadingView.setVisibility(View.GONE);
        // The index is stored before the image is added, and refreshImages runs after the add.
        ForumReplyFragment.setImageIndex(this.fragment, i);
        ForumReplyFragment.addGalleryImage(this.fragment, uri);
        ForumReplyFragment.refreshImages(this.fragment);
    }

    @Override
    public final void onImageCaptured(Uri uri, int i) {
        this.fragment.container.setVisibility(View.VISIBLE);
        this.fragment.listView.setVisibility(View.VISIBLE);
        this.fragment.panel.setVisibility(View.GONE);
        this.fragment.loadingView.setVisibility(View.GONE);
        ForumReplyFragment.setImageIndex(this.fragment, i);
        ForumReplyFragment.addCameraImage(this.fragment, uri);
        ForumReplyFragment.refreshImages(this.fragment);
    }
}
