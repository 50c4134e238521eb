/*
 * Adapts a list of TopicComment objects to rows of the feed comment list. getView recycles rows
 * through CommentViewHolder tags and binds the commenter name, relative time, body text and
 * avatar. Comments that reply to another user get a prefix whose reply-to name is a clickable
 * link, while other comments are linkified by a background task tracked per view. Name and avatar
 * taps go to nameClickListener, reply-name taps to replyListener, and getComment maps positions,
 * optionally reversed, for both getView and getItem.
 */
package cn.brivovia.sns.feed.detail.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.sns.base.link.LinkHelper;
import cn.brivovia.sns.base.link.LinkifyTask;
import cn.brivovia.sns.feed.actions.LinkClickHandler;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observer;
import java.util.concurrent.Future;

import jiuyou.lt.R;

public final class CommentListAdapter extends BaseListAdapter<TopicComment> {
    /**
     * Gets the row's comment when its name or avatar is tapped; left null, those taps do nothing.
     */
    public LinkSpan.OnLinkClickListener<TopicComment> nameClickListener;
    /**
     * Gets the comment when the reply-to name link in its content is tapped.
     */
    public LinkSpan.OnLinkClickListener<TopicComment> replyListener;
    /**
     * Receives update(null, adapter) from notifyDataChanged; it is separate from Android's
     * DataSetObserver registrations.
     */
    public Observer dataObserver;
    private LinkHelper linkHelper;
    /**
     * When true, positions are served from the end, e.g. with 5 items position 0 shows index 4.
     */
    private boolean reversed = false;

    public CommentListAdapter(Context context) {
        super(context);
        this.linkHelper = new LinkHelper(LinkClickHandler.class);
    }

    /**
     * Does nothing when no dataObserver is set.
     */
    public final void notifyDataChanged() {
        if (this.dataObserver != null) {
            this.dataObserver.update(null, this);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.feed_comment_list_item, null);
            viewHolder = new CommentViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        // Positions outside the item list return the row without binding it.
        if (position >= 0 && position <= this.items.size() - 1) {
            TopicComment comment = getComment(position);
            if (comment != null) {
                viewHolder.nameView.setText(comment.getCommenter() == null ? "" : comment.getCommenter().getName());
                // Listeners are recreated on every bind so a recycled row acts on the comment it
                // now shows.
                viewHolder.nameView.setOnClickListener(new CommentReplyClickListener(this, comment));
                TextView timeView = viewHolder.timeView;
                String createTime = comment.getCreateTime();
                // createTime must match this pattern; the parsed time is read in the default time
                // zone and cut to whole seconds before formatting, e.g. 12,345 ms becomes 12 s.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeText = null;
                try {
                    Date parse = simpleDateFormat.parse(createTime);
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(parse);
                    timeText = TimeFormatUtils.formatSecondsTimeOrDate(instance.getTimeInMillis() / 1000);
                } catch (ParseException unused) {
                }
                // On ParseException timeText stays null, and TextView shows null as empty text.
                timeView.setText(timeText);
                // Only a reply target with a positive ucid takes the reply layout; a target with
                // ucid 0 goes down the plain-text path.
                if (comment.getReplyTo() != null && comment.getReplyTo().getUcid() > 0) {
                    TextView contentView = viewHolder.contentView;
                    String name = comment.getReplyTo().getName();
                    CharSequence format = String.format(this.context.getString(R.string.guild_topic_comment_content), new Object[]{"", name});
                    CharSequence linkify = this.linkHelper.linkify(this.context, comment.getText());
                    SpanTextBuilder textBuilder = new SpanTextBuilder(this.context).append(format).setHighlightColor(R.color.guild_topic_comment_author_color);
                    // The link range assumes the formatted prefix puts the reply-to name at offset
                    // 3, so it spans from 3 to the name's end. E.g. the name "Ann" gives length 6
                    // and a link over characters 3 to 6, while a null name gives an empty range.
                    int length = (name == null ? 0 : name.length()) + 3;
                    LinkSpan.OnLinkClickListener<TopicComment> onLinkClickListener = this.replyListener;
                    TopicComment[] topicCommentArr = new TopicComment[1];
                    topicCommentArr[0] = comment;
                    // The link is added only when the text built so far reaches the link end, that
                    // is, when cursor is at least length.
                    if (textBuilder.cursor - 3 >= length - 3) {
                        textBuilder.appendLink(3, length, onLinkClickListener, topicCommentArr);
                    }
                    textBuilder.highlightEnabled = false;
                    contentView.setText(textBuilder.append(linkify).builder);
                    // This branch linkifies the body synchronously before attaching the helper's
                    // touch listener, unlike the plain branch below, which linkifies in a
                    // background task.
                    this.linkHelper.attachTouchListener(viewHolder.contentView);
                } else {
                    LinkHelper linkHelper2 = this.linkHelper;
                    TextView contentView = viewHolder.contentView;
                    String text = comment.getText();
                    if (contentView != null) {
                        // Empty text is set directly, without starting a linkify task.
                        if (TextUtils.isEmpty(text)) {
                            contentView.setText(text);
                        } else {
                            // cancel a linkify task still pending for this recycled view
                            int hashCode = contentView.hashCode();
                            Future future = linkHelper2.pendingTasks.get(hashCode);
                            if (future != null) {
                                future.cancel(true);
                                linkHelper2.pendingTasks.remove(Integer.valueOf(hashCode));
                            }
                            // The plain text appears at once; the new task is stored under the
                            // view's hash code so a later bind of the same view can cancel it.
                            contentView.setText(text);
                            Future newTask = TaskExecutor.execute(new LinkifyTask(linkHelper2, "LinkSpannableHelper[setText]", contentView, hashCode));
                            linkHelper2.pendingTasks.put(hashCode, newTask);
                            contentView.setOnTouchListener(linkHelper2.touchListener);
                        }
                    }
                }
                // Avatar taps, like name taps, go to nameClickListener with this comment.
                viewHolder.avatarView.setOnClickListener(new CommentTextClickListener(this, comment));
                if (comment.getCommenter() != null) {
                    viewHolder.avatarView.displayImageWithOptions(ImageUrlHelper.toMiddle(comment.getCommenter().getAvatar()), ImageOptions.defaultIconOptionsTiled());
                } else {
                    viewHolder.avatarView.displayImageWithOptions("", ImageOptions.defaultIconOptionsTiled());
                }
            }
        }
        return convertView;
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        // A null observer is ignored rather than passed to the superclass.
        if (dataSetObserver != null) {
            super.unregisterDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Maps a display position to an item index, reversing it when reversed is true; e.g. with size
     * 3, position 2 reads index 0.
     */
    private TopicComment getComment(int i) {
        return (TopicComment) super.getItem(this.reversed ? (this.items.size() - 1) - i : i);
    }

    @Override
    public final TopicComment getItem(int i) {
        return getComment(i);
    }

    /**
     * Plain data holder with no behavior of its own here.
     */
    public static final class CommentDraft {
        /** The height of the clicked row, 0 when no row was clicked. */
        public int position;
        /** The index of the comment in the list. */
        public int count;
        public int type;
        public String hint;
        public String text;
        public FeedModel.TopicSource author;
    }


    /**
     * Caches a row's four child views, looked up once per inflated row and stored as that row's
     * tag.
     */
    public static final class CommentViewHolder {
        NGImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView timeView;

        public CommentViewHolder(View view) {
            this.avatarView = (NGImageView) view.findViewById(R.id.iv_icon);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.timeView = (TextView) view.findViewById(R.id.tv_time);
            this.contentView = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
