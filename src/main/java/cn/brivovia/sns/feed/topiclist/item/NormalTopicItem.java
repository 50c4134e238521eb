/*
 * Binds a topic that carries text and media. After the shared header and the content text, it
 * fills a nine-grid with the photo URLs. For publish type 2 it also sizes and shows a play icon
 * whose taps, like taps on the media area, go to itemClickListener. Other publish types hand photo
 * taps to photoClickListener instead. With no photos the whole media area is hidden.
 */
package cn.brivovia.sns.feed.topiclist.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.widget.ninegridlayout.GridImage;
import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.actions.TrackUtils;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class NormalTopicItem extends BaseTopicItem {

    /**
     * Set this before binding; it is copied into the grid only for topics that are not of the
     * video type.
     */
    public NineGridlayout.OnImageClickListener photoClickListener;

    public NormalTopicItem() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.topic_item_view_normal;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new NormalViewHolder(convertView);
    }

    @Override
    public void bindBaseViews(ViewHolder holder, TopicInfo data) {
        super.bindBaseViews(holder, data);
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        bindContent(viewHolder.contentView, data);

        FrameLayout mediaContainer = viewHolder.mediaContainer;
        NineGridlayout images = viewHolder.imageGrid;
        ImageView videoPlayIcon = viewHolder.videoPlayIcon;
        List<String> photoList = data.getPhotos();
        int contentType = data.getPublishType();
        // A null list and an empty list are handled the same way.
        if (photoList == null || photoList.size() == 0) {
            // 不显示媒体区域
            mediaContainer.setVisibility(View.GONE);
            images.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
        } else {
            mediaContainer.setVisibility(View.VISIBLE);

            List<GridImage> imageList = new ArrayList<>(photoList.size());
            // A single photo requests the toLarge360 URL, while several photos each use toLarge.
            // The grid gets one GridImage per URL, in list order.
            if (photoList.size() == 1) {
                imageList.add(new GridImage(ImageUrlHelper.toLarge360(photoList.get(0))));
            } else {
                for (String imageUrl : photoList) {
                    imageList.add(new GridImage(ImageUrlHelper.toLarge(imageUrl)));
                }
            }
            images.setItems(imageList);

            if (contentType == 2) {
                // 视频
                videoPlayIcon.setVisibility(View.VISIBLE);

                Context context = videoPlayIcon.getContext();
                // The size is two thirds of the screen width minus 110 dp, capped at 160 dp.
                // Example: if the width is 1080 and dip2px returns 330 and 480, (1080 - 330) * 2 /
                // 3 = 500, which is capped to 480. Multiplying before dividing keeps integer
                // precision.
                int size = (ToastUtil.getScreenWidth(context) - ToastUtil.dip2px(context, 110.0F)) * 2 / 3;
                int maxWidth = ToastUtil.dip2px(context, 160.0F);
                if (size > maxWidth) {
                    size = maxWidth;
                }

                // The cast needs the icon's parent to be a FrameLayout, and the params object is
                // edited in place.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayIcon.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;

                mediaContainer.setOnClickListener(itemClickListener);
                videoPlayIcon.setOnClickListener(itemClickListener);
            } else {
                // 图片
                videoPlayIcon.setVisibility(View.GONE);
                // In a video topic the photos still fill the grid, but no photo listener is set
                // here.
                images.listener = photoClickListener;
            }
        }

        TrackUtils.trackStep(pageType, "aftershowMedia");
    }

    static final class NormalViewHolder extends BaseViewHolder {

        protected ExpandableTextLayout contentView;
        protected NineGridlayout imageGrid;
        protected FrameLayout mediaContainer;
        protected ImageView videoPlayIcon;

        public NormalViewHolder(View view) {
            super(view);
        }

        @Override
        final BaseViewHolder bindViews(View parent) {
            contentView = (ExpandableTextLayout) parent.findViewById(R.id.tv_topic_item_content);
            imageGrid = (NineGridlayout) parent.findViewById(R.id.gv_topic_item_images);
            mediaContainer = (FrameLayout) parent.findViewById(R.id.fl_topic_item_media);
            // The play icon is searched for under mediaContainer, so that container must be found
            // first.
            videoPlayIcon = (ImageView) mediaContainer.findViewById(R.id.iv_topic_item_video_play_icon);
            return this;
        }
    }
}
