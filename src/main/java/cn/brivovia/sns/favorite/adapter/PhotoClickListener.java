/*
 * Forwards an image tap in a normal feed row to the adapter's actionListener, if one is set.
 */
package cn.brivovia.sns.favorite.adapter;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;

final class PhotoClickListener implements NineGridlayout.OnImageClickListener {

    final FeedFavoriteAdapter owner;

    final int position;

    PhotoClickListener(FeedFavoriteAdapter feedFavoriteAdapter, int i) {
        owner = feedFavoriteAdapter;
        position = i;
    }

    @Override
    public final void onImageClick(int position) {
        // Two positions meet here: the field is the list row, and the parameter is the tapped
        // image's index; a null post sends null photos.
        FeedFavoriteInfo topic = owner.getItem(this.position);
        if (owner.actionListener != null) {
            owner.actionListener.onImagesClick((topic == null ? null : topic.photos),
                position);
        }
    }
}
