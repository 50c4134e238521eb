/*
 * Renders favorited feed posts in two row layouts, a normal one and a share one, chosen for each
 * position from publishType. Each row's holder is a FavoriteFeedItem subclass that creates the
 * view and binds the post. This adapter only wires click handling, an image callback for normal
 * rows and the shared LinkHelper into the holder before each bind. Every click becomes a call on
 * the public actionListener, and while that is null the clicks do nothing.
 */
package cn.brivovia.sns.favorite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.sns.base.link.LinkHelper;
import cn.brivovia.sns.favorite.model.FavoriteFeedItem;
import cn.brivovia.sns.favorite.model.NormalFavoriteFeedItem;
import cn.brivovia.sns.favorite.model.ShareFavoriteFeedItem;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;
import cn.brivovia.sns.feed.actions.LinkClickHandler;
import cn.brivovia.sns.feed.controller.callback.TopicActionCallback;

import jiuyou.lt.R;

public final class FeedFavoriteAdapter extends BaseListAdapter<FeedFavoriteInfo> {
    /**
     * Static, so a single link helper is shared by every adapter instance and every row.
     */
    private static LinkHelper logger = new LinkHelper(LinkClickHandler.class);

    /**
     * Set by whoever owns the adapter; every callback site checks it for null first.
     */
    public TopicActionCallback<FeedFavoriteInfo> actionListener;

    /**
     * @return 0 for the normal item view (publish types 1 and 2 and unknown types),
     * 1 for the share item view (publish type 3)
     */
    @Override
    public final int getItemViewType(int position) {
        int type = 0;
        FeedFavoriteInfo info = getItem(position);
        switch (info.publishType) {
            case 1:
            case 2:
                type = 0;
                break;
            case 3:
                type = 1;
                break;
        }
        return type;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    public FeedFavoriteAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FavoriteFeedItem viewHolder = null;
        FeedFavoriteInfo topic = getItem(position);
        // For a fresh row, the holder is bound before createView builds the view from the item,
        // and the view keeps the holder in its tag.
        if (view == null) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    viewHolder = new NormalFavoriteFeedItem();
                    bindNormalItem((NormalFavoriteFeedItem) viewHolder, position);
                    break;
                case 1:
                    viewHolder = new ShareFavoriteFeedItem();
                    bindSpecialItem((ShareFavoriteFeedItem) viewHolder, position);
                    break;
            }
            if (viewHolder != null) {
                view = viewHolder.createView(context, topic);
                view.setTag(viewHolder);
            }
        } else {
            viewHolder = (FavoriteFeedItem) view.getTag();
        }
        // Bindings are redone on every call, so a reused row gets listeners carrying the current
        // position rather than the one it was created for.
        if (viewHolder != null) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    bindNormalItem((NormalFavoriteFeedItem) viewHolder, position);
                    break;
                case 1:
                    bindSpecialItem((ShareFavoriteFeedItem) viewHolder, position);
                    break;
            }
            // bindView fills the holder's views from the current post after the listeners are in
            // place.
            viewHolder.bindView(viewHolder.viewHolder, topic);
        }
        return view;
    }

    /**
     * Binds the click listener, the image click callback and the link helper
     * to a normal item.
     *
     * @param item     Normal item view
     * @param position List view position
     */
    private void bindNormalItem(NormalFavoriteFeedItem item, int position) {
        item.setClickListener(new ItemClickListener(position));
        // Only normal rows receive an image callback; share rows get no PhotoClickListener.
        item.imageCallback = new PhotoClickListener(this, position);
        item.setTextFormatter(logger);
    }

    /**
     * Binds the click listener and the link helper to a share item.
     *
     * @param item     Special item view
     * @param position List view position
     */
    private void bindSpecialItem(ShareFavoriteFeedItem item, int position) {
        item.setClickListener(new ItemClickListener(position));
        item.setTextFormatter(logger);
    }

    /**
     * Stores the row position and looks the post up when clicked; if the post is null, the click
     * is ignored. The clicked view's id picks the callback: the share areas call onTopicMenu, the
     * share icon calls onTopicRefresh, the expandable text calls onTopicEnter, the avatar or
     * author name call onTopicViewed, and the video play icon passes videoRemoteUrl to onTagClick.
     */
    final class ItemClickListener implements View.OnClickListener {
        private int position;

        /**
         * Construct a item click listener
         *
         * @param position List view position
         */
        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            FeedFavoriteInfo topic = getItem(position);
            if (topic != null) {
                switch (view.getId()) {
                    case R.id.rl_share:
                    case R.id.ll_topic_item_share_content:
                        if (actionListener != null) {
                            actionListener.onTopicMenu(topic);
                        }
                        break;
                    case R.id.iv_topic_item_share_icon:
                        if (actionListener != null) {
                            actionListener.onTopicRefresh(topic);
                        }
                        break;
                    case R.id.expandableText:
                        if (actionListener != null) {
                            actionListener.onTopicEnter(topic);
                        }
                        break;
                    case R.id.iv_topic_base_info_avatar:
                    case R.id.tv_topic_base_info_author_name:
                        if (actionListener != null) {
                            actionListener.onTopicViewed(topic);
                        }
                        break;
                    case R.id.iv_topic_item_video_play_icon:
                        if (actionListener != null) {
                            actionListener.onTagClick(topic.videoRemoteUrl);
                        }
                        break;
                }
            }
        }
    }



}
