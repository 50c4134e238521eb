/*
 * Row binder for favorited feed posts that carry photos or a video. After the shared header and
 * summary are bound, the photo URLs fill a nine-grid image layout inside a media frame.
 * publishType 2 is handled as a video: a sized play icon appears, and frame and icon clicks go to
 * the shared click listener. Any other type hides the icon and hands image taps to imageCallback.
 */
package cn.brivovia.sns.favorite.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.widget.ninegridlayout.GridImage;
import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;
import cn.brivovia.sns.feed.topiclist.item.TopicItemBinder;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class NormalFavoriteFeedItem extends FavoriteFeedItem {

    /**
     * Given to the grid only for non-video items; set it before binding so image taps reach the
     * caller.
     */
    public NineGridlayout.OnImageClickListener imageCallback;

    @Override
    public final int getLayoutId() {
        return R.layout.favorite_feed_item_view_normal;
    }

    @Override
    public final TopicItemBinder.ViewHolder createViewHolder(View itemView) {
        return new NormalFavoriteViewHolder(itemView);
    }

    static final class NormalFavoriteViewHolder extends FavoriteFeedViewHolder {
        protected NineGridlayout imageGrid;
        protected FrameLayout mediaContainer;
        protected ImageView videoPlayIcon;

        public NormalFavoriteViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        FavoriteFeedViewHolder findViews(View contentView) {
            imageGrid = (NineGridlayout) contentView.findViewById(R.id.gv_topic_item_images);

            mediaContainer = (FrameLayout) contentView.findViewById(R.id.fl_topic_item_media);
            // The play icon is looked up inside the media frame, so the layout must nest it there.
            videoPlayIcon = (ImageView) mediaContainer.findViewById(R.id.iv_topic_item_video_play_icon);

            return this;
        }
    }

    @Override
    public final void bindView(ViewHolder holder, FeedFavoriteInfo data) {
        super.bindView(holder, data);

        NormalFavoriteViewHolder ffvh = (NormalFavoriteViewHolder) holder;
        FrameLayout fl = ffvh.mediaContainer;
        NineGridlayout ngl = ffvh.imageGrid;
        ImageView iv = ffvh.videoPlayIcon;
        List<String> mediaList = data.photos;
        int topicPublishType = data.publishType;
        // 视频或图片
        if (mediaList == null || mediaList.size() == 0) {
            fl.setVisibility(View.GONE);
            ngl.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
        } else {
            fl.setVisibility(View.VISIBLE);
            // 图片九宫格
            List<GridImage> media = new ArrayList<>(mediaList.size());
            // A single photo uses the toLarge360 variant; two or more photos each use toLarge, in
            // list order.
            if (mediaList.size() == 1) {
                media.add(new GridImage(ImageUrlHelper.toLarge360(mediaList.get(0))));
            } else {
                for (String url : mediaList) {
                    media.add(new GridImage(ImageUrlHelper.toLarge(url)));
                }
            }
            ngl.setItems(media);
            if (2 == topicPublishType) {
                //视频
                iv.setVisibility(View.VISIBLE);
                // 播放图标边长：屏幕宽度减去 110dp 后的三分之二，最大 160dp
                Context context = iv.getContext();
                int screenWidth = ToastUtil.getScreenWidth(context);

                int interval = 110;
                // Icon side is two thirds of (screen width − 110dp), capped at 160dp. E.g. 1080px
                // width at density 3: (1080 − 330) × 2 / 3 = 500px, and the cap of 480px applies,
                // giving 480.
                int width = 2 * (screenWidth - ToastUtil.dip2px(context, interval)) / 3;
                final int max_param = 160;
                width = (width > ToastUtil.dip2px(context, max_param)) ? ToastUtil.dip2px(context, max_param) : width;

                FrameLayout.LayoutParams para;
                para = (FrameLayout.LayoutParams) iv.getLayoutParams();
                // The existing layout params object is changed in place to a square of that side.
                para.width = width;
                para.height = width;

                // For videos, both the frame and the icon call the shared listener; the grid's
                // image listener is not assigned in this branch.
                fl.setOnClickListener(clickListener);
                iv.setOnClickListener(clickListener);
            } else {
                //图片
                iv.setVisibility(View.GONE);
                ngl.listener = imageCallback;
            }
        }
    }
}
