/*
 * Handles a tap on a topic's nine-grid photos. Each instance is bound to one list position; when
 * an image is tapped, it looks up that row's TopicInfo and passes the photo list and the tapped
 * index to the adapter's callback.
 */
package cn.brivovia.sns.feed.topiclist.adapter;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class PhotoGridClickListener implements NineGridlayout.OnImageClickListener {

    final int position;

    final TopicListAdapter adapter;

    PhotoGridClickListener(TopicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onImageClick(int index) {
        // The item is resolved at click time, so a missing item sends a null list together with
        // the index.
        TopicInfo info = adapter.getItem(position);

        if (this.adapter.callback != null) {
            java.util.List<String> images = info == null ? null : info.getPhotos();
            this.adapter.callback.onImagesClick(images, index);
        }

    }

}
