package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;

/**
 * Both callbacks set the same layout: image area shown and add button and emoji panel hidden (0 is
 * VISIBLE, 8 is GONE). They differ only in which fragment method gets the Uri.
 */
final class GalleryPickListener implements GalleryMenuFragment.ConversationRefreshListener {
    final ForumEditFragment fragment;

    GalleryPickListener(ForumEditFragment forumEditFragment) {
        this.fragment = forumEditFragment;
    }

    @Override // cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment.ConversationRefreshListener
    public final void onPictureChosen(Uri uri, int index) {
        this.fragment.imagePanel.setVisibility(0);
        this.fragment.imageContainer.setVisibility(0);
        this.fragment.addImageButton.setVisibility(8);
        this.fragment.emojiPanel.setVisibility(8);
        // The index is passed before the Uri is handed over and before the image views are
        // refreshed.
        ForumEditFragment.access$11500(this.fragment, index);
        ForumEditFragment.access$8200(this.fragment, uri);
        this.fragment.updateImageViews();
    }

    @Override // cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment.ConversationRefreshListener
    public final void onPictureTaken(Uri uri, int index) {
        this.fragment.imagePanel.setVisibility(0);
        this.fragment.imageContainer.setVisibility(0);
        this.fragment.addImageButton.setVisibility(8);
        this.fragment.emojiPanel.setVisibility(8);
        ForumEditFragment.access$11500(this.fragment, index);
        ForumEditFragment.access$8900(this.fragment, uri);
        this.fragment.updateImageViews();
    }
}
