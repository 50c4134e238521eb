package cn.brivovia.im.biz.chat;

import android.support.v4.app.Fragment;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.im.biz.chat.codec.ImageContentCodec.ImageContent;
import cn.brivovia.im.biz.chat.picture.PictureMessageHelper;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;
import cn.brivovia.library.uilib.adapter.slidingmenu.SlidingMenuModel;

import java.util.ArrayList;
import java.util.List;

final class ImageBrowseCallback implements PictureMessageHelper.UrlSplitCallback {

    final ChatFragment fragment;

    ImageBrowseCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSplit(List<ImageContent> imageUrls, int index) {
        // The fragment may no longer be attached when the split arrives; in that case nothing is
        // shown.
        if (this.fragment.getActivity() == null) {
            return;
        }

        // The gallery is filled only if it is already the top fragment. Otherwise the split result
        // is dropped.
        Fragment galleryFragment = ((BaseActivityWrapper) this.fragment.getActivity()).getCurrentFragment();
        if (galleryFragment instanceof GalleryFragment) {
            GalleryFragment gallery = (GalleryFragment) galleryFragment;
            List<SlidingMenuModel> itemList = new ArrayList<SlidingMenuModel>();
            SlidingMenuModel item;
            for (ImageContent c : imageUrls) {
                item = new SlidingMenuModel();
                item.url = c.url;
                item.thumb = c.thumb;
                itemList.add(item);
            }
            // An empty list leaves the gallery unchanged. The index is applied after setData,
            // which starts at item 0.
            if (!itemList.isEmpty()) {
                gallery.galleryView.setImages(itemList, 0);
                gallery.galleryView.setCurrentItem(index);
            }
        }
    }
}
