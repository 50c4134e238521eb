/*
 * Opens the gallery when a cell in a thread's image grid is tapped, passing the full URL list
 * collected by bindImages and the tapped index to FeedUtils.showGallery.
 */
package cn.brivovia.sns.favorite.adapter;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.actions.FeedUtils;

import java.util.List;

final class ImageClickListener implements NineGridlayout.OnImageClickListener {

    final FavoriteThreadAdapter owner;

    final List urls;


    ImageClickListener(FavoriteThreadAdapter favoriteThreadAdapter, List list) {
        owner = favoriteThreadAdapter;
        urls = list;
    }

    @Override
    public final void onImageClick(int i) {
        FeedUtils.showGallery(urls, i, 0);
    }
}
