/*
 * Row binder for favorited feed entries that share an external item. After the shared header and
 * summary, it fills a share card with a thumbnail, an optional play icon, a title and a text line.
 * Every share field comes from data.shareInfo; when that is null, none of the card views are
 * touched. The thumbnail, the card and its text block all forward taps to the inherited click
 * listener.
 */
package cn.brivovia.sns.favorite.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;
import cn.brivovia.sns.feed.topiclist.item.TopicItemBinder;

import jiuyou.lt.R;

public final class ShareFavoriteFeedItem extends FavoriteFeedItem {

    @Override
    public final int getLayoutId() {
        return R.layout.favorite_feed_item_view_share;
    }

    @Override
    public final TopicItemBinder.ViewHolder createViewHolder(View itemView) {
        return new ShareFavoriteViewHolder(itemView);
    }

    @Override
    public final void bindView(ViewHolder holder, FeedFavoriteInfo data) {
        super.bindView(holder, data);

        ShareFavoriteViewHolder sfvh = (ShareFavoriteViewHolder) holder;
        if (data.shareInfo != null) {
            NGImageView imgView = sfvh.shareIcon;
            ImageView videoIcon = sfvh.sharePlayIcon;
            String picUrl = data.shareInfo.getShareImageUrl();
            int shareType = data.shareInfo.getShareType();

            // 网络图片
            int def = TextUtils.isEmpty(picUrl) ? R.drawable.ic_default_attachment : R.drawable.default_img_130;
            imgView.displayImageWithOptions(ImageUrlHelper.toMiddle(picUrl), ImageOptions.createOptions(def, def, def));

            imgView.setOnClickListener(clickListener);
            // Share type 1 shows the play icon; every other value hides it.
            switch (shareType) {
                case 1:
                    videoIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    videoIcon.setVisibility(View.GONE);
            }

            RelativeLayout rl = sfvh.shareContainer;
            LinearLayout ll = sfvh.shareContentContainer;
            TextView title = sfvh.shareTitleView;
            TextView content = sfvh.shareContentView;
            String itemTitle = data.shareInfo.getShareTitle();
            String itemContent = data.shareInfo.getShareContent();
            String itemUrl = data.shareInfo.getShareUrl();

            // With a title, the title shows and the second line shows the content even if it is
            // empty. Without a title, the title is hidden and the second line shows the content,
            // or the URL when the content is empty. E.g. title empty, content empty, URL set: only
            // the URL appears.
            if (TextUtils.isEmpty(itemTitle)) { // 隐藏标题
                title.setVisibility(View.GONE);
                if (TextUtils.isEmpty(itemContent)) { // 直接显示 URL
                    content.setText(itemUrl);
                } else { // 显示 Content
                    content.setText(itemContent);
                }
            } else { // 显示标题
                title.setVisibility(View.VISIBLE);
                title.setText(itemTitle);

                content.setText(itemContent);
            }
            // The card and its text block both take the listener, so taps on either reach the same
            // handler.
            rl.setOnClickListener(clickListener);
            ll.setOnClickListener(clickListener);
        }
    }

    static final class ShareFavoriteViewHolder extends FavoriteFeedViewHolder {
        protected RelativeLayout shareContainer;
        protected NGImageView shareIcon;
        protected ImageView sharePlayIcon;
        protected LinearLayout shareContentContainer;
        protected TextView shareTitleView;
        protected TextView shareContentView;

        public ShareFavoriteViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        FavoriteFeedViewHolder findViews(View contentView) {
            shareContainer = (RelativeLayout) contentView.findViewById(R.id.rl_share);
            shareIcon = (NGImageView) contentView.findViewById(R.id.iv_topic_item_share_icon);
            sharePlayIcon = (ImageView) contentView.findViewById(R.id.iv_topic_item_share_play_icon);
            shareContentContainer = (LinearLayout) contentView.findViewById(R.id.ll_topic_item_share_content);
            shareTitleView = (TextView) contentView.findViewById(R.id.tv_topic_item_share_title);
            shareContentView = (TextView) contentView.findViewById(R.id.tv_topic_item_share_content);

            return this;
        }
    }
}
