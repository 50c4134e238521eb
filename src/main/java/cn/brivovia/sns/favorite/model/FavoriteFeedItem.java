/*
 * Binds one favorited feed entry into a list row: the shared header (author name, avatar,
 * favorite-time label) and the summary text. Subclasses add the media or share block. bindView
 * runs bindBaseInfo, bindFavoriteTime and bindContent in that order on a FavoriteFeedViewHolder.
 * That holder's constructor looks up the common views and then calls the subclass's findViews for
 * its own views. The click listener and LinkHelper set through the two setters are read on every
 * bind, so set them before rows are bound.
 */
package cn.brivovia.sns.favorite.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.sns.base.link.LinkHelper;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;
import cn.brivovia.sns.feed.topiclist.item.TopicItemBinder;

import java.util.Calendar;
import java.util.Date;

import jiuyou.lt.R;

public abstract class FavoriteFeedItem extends TopicItemBinder<FeedFavoriteInfo> {

    /**
     * Optional; when null, bindContent shows the summary as plain text, with no links and no link
     * touch listener.
     */
    protected LinkHelper textFormatter;
    /**
     * One listener shared by the author name, avatar and content here, and by the media or share
     * views in subclasses; it receives the clicked view to tell them apart.
     */
    protected View.OnClickListener clickListener;

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setTextFormatter(LinkHelper textFormatter) {
        this.textFormatter = textFormatter;
    }

    /**
     * The holder must come from a subclass's createViewHolder, because it is cast to
     * FavoriteFeedViewHolder; subclasses call this first and then bind their own views.
     */
    public void bindView(ViewHolder holder, FeedFavoriteInfo data) {
        FavoriteFeedViewHolder favoriteFeedViewHolder = (FavoriteFeedViewHolder) holder;
        bindBaseInfo(favoriteFeedViewHolder, data);
        bindFavoriteTime(favoriteFeedViewHolder, data);
        bindContent(favoriteFeedViewHolder, data);
    }

    abstract static class FavoriteFeedViewHolder extends ViewHolder {
        protected NGImageView avatarView;
        protected ImageView vipIconView;
        protected TextView authorNameView;
        protected ImageView genderIconView;
        protected TextView typeLabelView;
        protected ExpandableTextLayout contentView;

        public FavoriteFeedViewHolder(View contentView) {
            avatarView = (NGImageView) contentView.findViewById(R.id.iv_topic_base_info_avatar);
            vipIconView = (ImageView) contentView.findViewById(R.id.iv_topic_base_info_vip_icon);
            authorNameView = (TextView) contentView.findViewById(R.id.tv_topic_base_info_author_name);
            genderIconView = (ImageView) contentView.findViewById(R.id.iv_topic_base_info_gender);
            typeLabelView = (TextView) contentView.findViewById(R.id.tv_topic_base_info_type_label);
            this.contentView = (ExpandableTextLayout) contentView.findViewById(R.id.tv_topic_item_content);

            // findViews runs inside this constructor, before any subclass constructor body or
            // subclass field initializers run. Fields it assigns must therefore have no
            // initializers, or those would overwrite them afterwards.
            findViews(contentView);
        }

        /**
         * Both subclasses return the holder itself; the constructor ignores the return value.
         */
        abstract FavoriteFeedViewHolder findViews(View contentView);
    }

    protected void bindBaseInfo(FavoriteFeedViewHolder holder, FeedFavoriteInfo info) {
        // 作者
        TextView authorNameView = holder.authorNameView;
        // info.authorInfo must be non-null; its name and logoUrl are read without a check.
        authorNameView.setText(info.authorInfo.name);
        authorNameView.setOnClickListener(clickListener);
        CopyableTextHelper.bindLinkedText(authorNameView);

        // 作者Logo
        NGImageView avatarNGIV = holder.avatarView;
        // The logo URL is converted to its middle-size variant before loading with the small
        // default options.
        avatarNGIV.displayImageWithOptions(ImageUrlHelper.toMiddle(info.authorInfo.logoUrl), ImageOptions.defaultSmallOptions());
        avatarNGIV.setOnClickListener(clickListener);
    }

    private void bindFavoriteTime(FavoriteFeedViewHolder holder, FeedFavoriteInfo info) {
        TextView textView = holder.typeLabelView;
        long createTime = info.createTime;
        String dateStr = null;
        try {
            // createTime is treated as milliseconds since the epoch and divided by 1000 for
            // formatSecondsDate; e.g. 1500000000123 ms becomes 1500000000 s, and integer division
            // drops the 123 ms.
            Date createDate = new Date(createTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(createDate);
            dateStr = TimeFormatUtils.formatSecondsDate(calendar.getTimeInMillis() / 1000);
        } catch (Exception e) {
            // Formatting failures are only logged; dateStr stays null and the label is then not
            // updated.
            StatLogger.error(e);
        }
        // When no date string is produced, the label keeps whatever text it already shows.
        if (!TextUtils.isEmpty(dateStr)) {
            textView.setText(BrivoViaClientApplication.getInstance().getString(R.string.favorite_time, dateStr));
        }
    }

    protected void bindContent(FavoriteFeedViewHolder holder, FeedFavoriteInfo info) {
        ExpandableTextLayout contentView = holder.contentView;
        // A null or empty summary hides the whole content block instead of leaving an empty area.
        if (TextUtils.isEmpty(info.summary)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            CharSequence content = info.summary;
            CopyableTextHelper.bindLinkedText(contentView.textView);
            // With a formatter, the summary is replaced by the text linkify returns, and the
            // formatter's touch listener goes on the same inner text view that shows it.
            if (textFormatter != null) {
                content = textFormatter.linkify(contentView.getContext(), content);
                textFormatter.attachTouchListener(contentView.textView);
            }
            contentView.setOnClickListener(clickListener);
            contentView.setText(content);
        }
    }
}
