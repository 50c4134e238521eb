/*
 * Gallery back handler that closes the module editor's gallery and returns true, which marks the
 * back press as consumed.
 */
package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

final class GalleryBackHandler implements GalleryMenuFragment.OnBackListener {
    final ModuleEditFragment fragment;

    GalleryBackHandler(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onBack() {
        fragment.closeGallery();
        return true;
    }
}
