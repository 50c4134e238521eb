/*
 * Binds a topic that shares outside content. After the shared header and the topic's own text, it
 * builds a preview card from the topic's share info: an image, an optional play mark, a title and
 * a body line. Taps on the image, the card and its text area all go to itemClickListener. Without
 * share info the card's views are left as they are, and no share tracking step is logged.
 */
package cn.brivovia.sns.feed.topiclist.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.sns.feed.actions.TrackUtils;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import jiuyou.lt.R;

public final class ShareTopicItem extends BaseTopicItem {

    public ShareTopicItem() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.topic_item_view_share;
    }


    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ShareViewHolder(convertView);
    }

    @Override
    public void bindBaseViews(ViewHolder holder, TopicInfo data) {
        super.bindBaseViews(holder, data);
        ShareViewHolder viewHolder = (ShareViewHolder) holder;
        bindContent(viewHolder.contentView, data);

        // Everything below, including the tracking step, runs only when getShareInfo() is
        // non-null.
        if (data.getShareInfo() != null) {
            NGImageView shareIcon = viewHolder.shareIcon;
            ImageView sharePlayIcon = viewHolder.sharePlayIcon;
            String shareImageUrl = data.getShareInfo().getShareImageUrl();
            int shareType = data.getShareInfo().getShareType();
            // An empty image URL picks the attachment drawable, and a non-empty one picks the
            // generic 130 image. The same resource is passed for all three arguments of
            // createOptions.
            int defaultImgResId = TextUtils.isEmpty(shareImageUrl) ?
                    R.drawable.ic_default_attachment : R.drawable.default_img_130;
            shareIcon.displayImageWithOptions(
                    ImageUrlHelper.toMiddle(shareImageUrl),
                    ImageOptions.createOptions(defaultImgResId, defaultImgResId, defaultImgResId)
            );
            shareIcon.setOnClickListener(itemClickListener);

            // 分享类型为视频时显示分享图片中间的播放按钮
            switch (shareType) {
                case 1:
                    sharePlayIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    sharePlayIcon.setVisibility(View.GONE);
                    break;
            }
            RelativeLayout shareContainer = viewHolder.shareContainer;
            LinearLayout shareTextContainer = viewHolder.shareTextContainer;
            TextView shareTitleView = viewHolder.shareTitleView;
            TextView shareContentView = viewHolder.shareContentView;
            String title = data.getShareInfo().getShareTitle();
            String content = data.getShareInfo().getShareContent();
            String shareUrl = data.getShareInfo().getShareUrl();
            // With a title, both the title and the content are shown, and the content may be
            // empty. Without a title, the title view is hidden and the body shows the content, or
            // the share URL when the content is empty too. Example: an empty title, empty content
            // and a set URL show just the URL.
            if (TextUtils.isEmpty(title)) {
                // 隐藏标题
                shareTitleView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(content)) {
                    // 显示分享链接
                    shareContentView.setText(shareUrl);
                } else {
                    // 显示分享内容
                    shareContentView.setText(content);
                }
            } else {
                // 显示标题
                shareTitleView.setVisibility(View.VISIBLE);
                shareTitleView.setText(title);
                shareContentView.setText(content);
            }
            shareContainer.setOnClickListener(itemClickListener);
            shareTextContainer.setOnClickListener(itemClickListener);
            TrackUtils.trackStep(pageType, "afterShareContent");
        }
    }

    static final class ShareViewHolder extends BaseViewHolder {

        protected ExpandableTextLayout contentView;
        protected RelativeLayout shareContainer;
        protected NGImageView shareIcon;
        protected ImageView sharePlayIcon;
        protected LinearLayout shareTextContainer;
        protected TextView shareTitleView;
        protected TextView shareContentView;

        public ShareViewHolder(View view) {
            super(view);
        }

        @Override
        final BaseViewHolder bindViews(View parent) {
            contentView = (ExpandableTextLayout) parent.findViewById(R.id.tv_topic_item_content);
            // 分享
            shareContainer = (RelativeLayout) parent.findViewById(R.id.rl_share);
            shareIcon = (NGImageView) parent.findViewById(R.id.iv_topic_item_share_icon);
            sharePlayIcon = (ImageView) parent.findViewById(R.id.iv_topic_item_share_play_icon);
            shareTextContainer = (LinearLayout) parent.findViewById(R.id.ll_topic_item_share_content);
            shareTitleView = (TextView) parent.findViewById(R.id.tv_topic_item_share_title);
            shareContentView = (TextView) parent.findViewById(R.id.tv_topic_item_share_content);
            return this;
        }
    }
}
