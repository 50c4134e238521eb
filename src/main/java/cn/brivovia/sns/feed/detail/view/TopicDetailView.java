/*
 * Shows one topic at the head of the detail page and routes taps on it to listeners set from
 * outside. bind fills every sub-view from a TopicInfo, and update runs it whenever an observed
 * model passes a topic. Taps on the avatar, name, like and share share one listener and are told
 * apart in onViewClick. Photo taps and long presses on the text go to the TopicDetailViewCallback.
 * The nested SortBar shows the comment count and order and hands its current topic to its
 * ValueListener when the order button is tapped.
 */
package cn.brivovia.sns.feed.detail.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.feed.detail.TopicCommentUtils;
import cn.brivovia.sns.feed.detail.callback.ValueListener;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jiuyou.lt.R;

/**
 * The topic part at the head of the detail page (layout guild_topic_detail_header_layout): author,
 * text, photos, like and share, and the comment bar with the sort order. It shows the model's
 * topic again whenever the model changes.
 */
public final class TopicDetailView implements Observer {

    /** The comment bar: the comment count and the button that picks the sort order. */
    public static final class SortBar implements View.OnClickListener {
        final TextView countView;
        final TextView orderView;
        /**
         * Gets the bar's current topic, which is null until the first setTopic.
         */
        ValueListener<TopicInfo> listener;
        TopicInfo topic;

        SortBar(View root) {
            countView = (TextView) root.findViewById(R.id.tv_comment_count);
            orderView = (TextView) root.findViewById(R.id.tv_comment_order);
            orderView.setOnClickListener(this);
            // The order is shown at once, before any topic arrives.
            update();
        }

        public void setValueListener(ValueListener<TopicInfo> listener) {
            this.listener = listener;
        }

        /** Shows the stored sort order. */
        public void update() {
            // Order 2 reads new-to-old; any other stored value reads old-to-new.
            orderView.setText(TopicCommentUtils.getCommentSortOrder() == 2 ? R.string.newtoold : R.string.oldtonew);
        }

        void setTopic(TopicInfo topic) {
            this.topic = topic;
            // Only the count depends on the topic; the order is read from storage in update.
            countView.setText(countView.getContext().getString(R.string.topic_comment_count, topic.getCommentCount()));
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onValue(topic);
            }
        }
    }

    public final View rootView;
    public final SortBar sortBar;
    /** Told when the author's name is tapped. */
    public LinkSpan.OnLinkClickListener<GuildUserInfo> userInfoListener;
    /** Told when the author's avatar is tapped. */
    public LinkSpan.OnLinkClickListener<GuildUserInfo> avatarListener;
    /** Told after the topic part has been laid out again. */
    public LinkSpan.OnLinkClickListener<Object> layoutListener;

    private final NGImageView avatarView;
    private final TextView nameView;
    private final TextView timeView;
    private final TextView textView;
    private final LinearLayout photosView;
    private final TextView likeView;
    private final TextView shareView;
    /**
     * Optional; each use checks for null, so photo taps, like, share and text long presses do
     * nothing until it is set.
     */
    private TopicDetailViewCallback callback;
    private TopicInfo topic;

    public TopicDetailView(View headerView) {
        rootView = headerView;
        avatarView = (NGImageView) headerView.findViewById(R.id.iv_author_avatar);
        nameView = (TextView) headerView.findViewById(R.id.tv_author_name);
        timeView = (TextView) headerView.findViewById(R.id.tv_topic_time);
        textView = (TextView) headerView.findViewById(R.id.tv_topic_text);
        photosView = (LinearLayout) headerView.findViewById(R.id.ll_topic_photos);
        likeView = (TextView) headerView.findViewById(R.id.tv_topic_like);
        shareView = (TextView) headerView.findViewById(R.id.tv_topic_share);
        sortBar = new SortBar(headerView);

        // One listener serves four views, and onViewClick tells them apart by identity.
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        };
        avatarView.setOnClickListener(clicks);
        nameView.setOnClickListener(clicks);
        likeView.setOnClickListener(clicks);
        shareView.setOnClickListener(clicks);
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null && topic != null) {
                    callback.onTagClick(topic.getText());
                }
                // Always true: the long press is consumed even when there is no callback or topic
                // yet.
                return true;
            }
        });
        headerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Fires only when the height changes. Growing from 800 to 950 pixels calls the
                // listener with null, while a move or a width change alone does not.
                if (layoutListener != null && (b - t) != (ob - ot)) {
                    layoutListener.onLinkClick(null);
                }
            }
        });
    }

    public void setViewCallback(TopicDetailViewCallback callback) {
        this.callback = callback;
    }

    void onViewClick(View v) {
        // Taps before the first bind do nothing.
        if (topic == null) {
            return;
        }
        if (v == avatarView || v == nameView) {
            // The avatar and the name lead to separate listeners, each given the author; a topic
            // without an author sends nothing.
            LinkSpan.OnLinkClickListener<GuildUserInfo> listener = v == avatarView ? avatarListener : userInfoListener;
            if (listener != null && topic.getAuthor() != null) {
                listener.onLinkClick(topic.getAuthor());
            }
        } else if (callback != null && v == likeView) {
            callback.onTopicLikeClick(topic);
        } else if (callback != null && v == shareView) {
            callback.onTopicShareClick(topic);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Null and any other kind of data are ignored.
        if (data instanceof TopicInfo) {
            bind((TopicInfo) data);
        }
    }

    /** Shows the topic. */
    public void bind(TopicInfo info) {
        // info must not be null; a missing author shows an empty name and an empty image address.
        topic = info;
        GuildUserInfo author = info.getAuthor();
        nameView.setText(author == null ? "" : author.getName());
        avatarView.displayImageWithOptions(author == null ? "" : ImageUrlHelper.toMiddle(author.getAvatar()),
                ImageOptions.defaultIconOptionsTiled());
        timeView.setText(info.getCreateTime());
        textView.setText(info.getText());
        FeedUtils.applyEmoticons(textView);
        bindPhotos(info.getPhotos());
        likeView.setSelected(info.isLiked());
        // A count of 0 shows the topic_like label instead of a number.
        likeView.setText(info.getLikeCount() > 0 ? FeedUtils.formatCount(info.getLikeCount())
                : likeView.getContext().getString(R.string.topic_like));
        sortBar.setTopic(info);
        // The order is read again, so a changed sort order shows on the next bind.
        sortBar.update();
    }

    private void bindPhotos(final List<String> photos) {
        // Old images are removed first, so binding again never doubles them; no photos hides the
        // whole row.
        photosView.removeAllViews();
        if (photos == null || photos.isEmpty()) {
            photosView.setVisibility(View.GONE);
            return;
        }
        photosView.setVisibility(View.VISIBLE);
        // 96 and 4 are dp turned into pixels: at density 3.0 each image is 288 pixels square with
        // a 12-pixel gap.
        int size = (int) (96 * photosView.getResources().getDisplayMetrics().density);
        int gap = (int) (4 * photosView.getResources().getDisplayMetrics().density);
        for (int i = 0; i < photos.size(); i++) {
            // The index is copied into a final variable so each image's tap passes its own
            // position in photos.
            final int index = i;
            NGImageView image = new NGImageView(photosView.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = gap;
            image.setLayoutParams(params);
            image.setScaleType(NGImageView.ScaleType.CENTER_CROP);
            image.displayImageWithOptions(ImageUrlHelper.toMiddle(photos.get(i)), ImageOptions.defaultOptions());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onImagesClick(photos, index);
                    }
                }
            });
            photosView.addView(image, params);
        }
    }
}
