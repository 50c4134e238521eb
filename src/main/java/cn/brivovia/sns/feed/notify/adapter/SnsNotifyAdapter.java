/*
 * Binds notifications to list rows and forwards row clicks to an OnNotifyActionListener. getView
 * reuses SnsNotifyItemView rows and fills the avatar, name and relative time. It picks the summary
 * by contentType and the excerpt by publishType. Each row stores its position, so its clicks map
 * back to an item through getItem.
 */
package cn.brivovia.sns.feed.notify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;
import cn.brivovia.sns.feed.notify.pojo.SnsNotifyInfo;
import cn.brivovia.sns.feed.notify.widget.SnsNotifyItemView;

import jiuyou.lt.R;

public final class SnsNotifyAdapter extends BaseListAdapter<SnsNotifyInfo> implements SnsNotifyItemView.OnNotifyItemClickListener {
    /**
     * Must be set before any row is clicked, because onExcerptClick and onItemClick call it
     * without a null check. SnsNotifyListFragment sets itself here.
     */
    public OnNotifyActionListener listener;

    public SnsNotifyAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SnsNotifyItemView contentView;
        // A new row registers this adapter as its click listener once. Recycled rows keep that
        // listener and only get their position refreshed.
        if (convertView == null) {
            contentView = (SnsNotifyItemView) inflater.inflate(R.layout.guild_topic_social_notify_list_item, null);
            contentView.listener = this;
            convertView = contentView;
        } else {
            contentView = (SnsNotifyItemView) convertView;
        }
        // Set on every bind, because a recycled row may have shown another position before.
        contentView.position = position;
        SnsNotifyInfo notifyItem = getItem(position);
        String url = notifyItem.userInfo != null ? notifyItem.userInfo.getAvatar() : null;
        contentView.avatarView.displayImageWithOptions(url, ImageOptions.defaultIconOptionsTiled());
        String username = notifyItem.userInfo != null ? notifyItem.userInfo.getName() : null;
        contentView.titleView.setText(username);
        int contentType = notifyItem.contentType;
        String displayText = notifyItem.text;
        // Type 0 shows the text with emoticons and no icon. Type 1 clears the text and shows the
        // like icon on the left. Any other type leaves the summary text untouched and only resets
        // the icon.
        int iconRes = 0;
        if (contentType == 0) {
            contentView.summaryView.setText(displayText);
            FeedUtils.applyEmoticons(contentView.summaryView);
        } else if (contentType == 1) {
            contentView.summaryView.setText(null);
            iconRes = R.drawable.guild_icon_like_press;
        }
        // Always applied after the branch, so a recycled row drops an earlier like icon unless
        // this item's type is 1.
        contentView.summaryView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        String time = TimeFormatUtils.formatRelativeTime(ToastUtil.toMillis(notifyItem.createTime), System.currentTimeMillis());
        contentView.timeView.setText(time);
        int publishType = notifyItem.publishType;
        String content = notifyItem.topicText;
        String[] photoUrls = notifyItem.topicPhotos;
        TopicShareInfo shareInfo = notifyItem.shareInfo;
        // Only the first photo is used. A null or empty array gives null, which leads to the text
        // excerpt.
        String thumbnailUrl = (photoUrls != null ? photoUrls.length : 0) > 0 ? photoUrls[0] : null;
        // Types 1 and 2 show either the first photo or, when there is none, the topic text. Type 3
        // shows the share title. Other types leave the excerpt views as they were.
        switch (publishType) {
            case 1:
            case 2:
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    contentView.excerptView.setVisibility(View.VISIBLE);
                    contentView.excerptImage.setVisibility(View.GONE);
                    contentView.excerptView.setText(content);
                } else {
                    contentView.excerptView.setVisibility(View.GONE);
                    contentView.excerptImage.setVisibility(View.VISIBLE);
                    contentView.excerptView.setText(null);
                    contentView.excerptImage.displayImageWithOptions(thumbnailUrl, SnsNotifyItemView.displayOptions);
                    // Returns early so that the image display used on the text path below cannot
                    // overwrite the thumbnail.
                    return convertView;
                }
                // Reached only when there is no thumbnail, after the topic text has been set.
                FeedUtils.applyEmoticons(contentView.excerptView);
                contentView.excerptImage.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838025"), null);
                break;
            case 3:
                contentView.excerptView.setVisibility(View.VISIBLE);
                contentView.excerptImage.setVisibility(View.GONE);
                // A null shareInfo leaves the excerpt text empty.
                String text = shareInfo != null ? shareInfo.getShareTitle() : null;
                contentView.excerptView.setText(text);
                FeedUtils.applyEmoticons(contentView.excerptView);
                contentView.excerptImage.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838025"), null);
                break;
        }
        return convertView;
    }

    public interface OnNotifyActionListener {
        void onPhotoClick(String[] imgUrls);

        void onTopicClick(SnsNotifyInfo info);
    }

    @Override
    public final void onExcerptClick(int position) {
        // Passes the item's whole photo array, which may be null; the fragment ignores a null
        // array.
        SnsNotifyInfo info = getItem(position);
        listener.onPhotoClick(info.topicPhotos);
    }

    @Override
    public final void onItemClick(int position) {
        listener.onTopicClick(getItem(position));
    }
}
