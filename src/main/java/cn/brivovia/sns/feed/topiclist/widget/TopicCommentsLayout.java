/*
 * Renders a topic's preview comments as a vertical stack of TextViews, one per comment. Each row
 * has clickable user names built with SpanTextBuilder and a body linkified by styleHelper. Every
 * row, name link and show-all row routes user actions through small listener objects back to the
 * single commentActionListener. The name-link callbacks raise the package-private suppressClicks
 * flag for 1000 ms so that a name tap is not also reported as a row tap. Both public fields must
 * be assigned before bindComments runs and before any row is touched.
 */
package cn.brivovia.sns.feed.topiclist.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.link.LinkHelper;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

import jiuyou.lt.R;

/**
 * 帖子评论区
 */
public class TopicCommentsLayout extends LinearLayout {

    /**
     * Receiver for every action on a rendered comment. The layout holds one instance, and each
     * listener class forwards to it.
     */
    public interface CommentActionListener {

        /**
         * 用户点击了评论内容
         *
         * @param comment 被点击的评论
         * @param topic   评论所属的主题帖
         */
        void onCommentClicked(TopicComment comment, TopicInfo topic);

        /**
         * 用户长按一条评论，弹出操作选项菜单时被调用
         *
         * @param comment 弹出菜单面板的评论
         * @param topic   评论所属的主题帖
         */
        void onCommentReported(TopicComment comment, TopicInfo topic);

        /**
         * 长按菜单中的选项被点击
         *
         * @param comment 被长按的评论
         * @param topic   被长按的评论所属的主题帖
         */
        void onCommentDeleteRequested(TopicComment comment, TopicInfo topic);

        /**
         * 当用户选择了菜单项
         *
         * @param comment 被长按的评论
         * @param topic   被长按的评论所属的主题帖
         */
        void onCommentLongClicked(TopicComment comment, TopicInfo topic);

        /**
         * 用户点击了评论中的用户名
         *
         * @param commenter 被点击的用户
         * @param comment   用户所点击的评论
         */
        void onCommenterClicked(GuildUserInfo commenter, TopicComment comment);

        /**
         * 点击了“评论更多”一行
         *
         * @param topic 点击显示更多评论的主题帖
         */
        void onShowAllClicked(TopicInfo topic);
    }

    /**
     * No listener checks this for null, so it must be set before the first click, long press or
     * link tap.
     */
    public CommentActionListener commentActionListener;

    /**
     * bindComments uses this for each row's touch listener and, through buildCommentText, to
     * linkify bodies, so a null value makes the first non-empty bind throw.
     */
    public LinkHelper styleHelper;

    public TopicCommentsLayout(Context context) {
        super(context);
    }

    public TopicCommentsLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TopicCommentsLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    // 点击用户名后短时间内屏蔽整条评论的点击
    boolean suppressClicks = false;

    /**
     * Shows at most the first two comments and, when hasMoreComment is true, a trailing row that
     * opens all comments. A null topic, a null list or an empty list hides the whole layout and
     * adds no rows.
     */
    public final void bindComments(TopicInfo topicInfo, boolean hasMoreComment) {
        if (topicInfo == null || topicInfo.getComments() == null || topicInfo.getComments().size() == 0) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        List<TopicComment> comments = topicInfo.getComments();
        int commentCount = comments.size();
        // Caps the preview at two rows. A topic with 5 comments renders only comments 0 and 1, and
        // the total appears in the show-all row.
        if (commentCount > 2) {
            commentCount = 2;
        }
        // Clears rows from an earlier bind so a reused layout does not stack old comments under
        // new ones. The early return above leaves old rows in place but hides them.
        removeAllViews();
        for (int i = 0; i < commentCount; i++) {
            final TopicComment topicComment = comments.get(i);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            // Every row gets a 5 dp bottom margin except the last comment row when a show-all row
            // follows. With two comments and hasMoreComment true, row 0 gets the margin and row 1
            // does not.
            if ((i != commentCount - 1) || (!hasMoreComment)) {
                localLayoutParams.bottomMargin = ToastUtil.dpToPx(getContext(), 5.0F);
            }
            TextView localTextView = new TextView(getContext());
            localTextView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            localTextView.setTextColor(getResources().getColor(R.color.color_333333));
            localTextView.setLayoutParams(localLayoutParams);
            // A comment counts as a reply only when getReplyTo is non-null and has a non-empty
            // name. Otherwise it renders as the name, a colon, then the body.
            if (topicComment.getReplyTo() == null || TextUtils.isEmpty(topicComment.getReplyTo().getName())) {
                SpanTextBuilder ssb = new SpanTextBuilder(getContext());
                CommenterClickCallback commenterClickCallback = new CommenterClickCallback(this, topicComment);
                GuildUserInfo commenterInfo = topicComment.getCommenter();
                // A null commenter passes an empty string as the clickable name.
                ssb.setHighlightColor(R.color.guild_topic_comment_author_color)
                        .appendClickable(commenterInfo == null ? "" : commenterInfo.getName(), commenterClickCallback)
                        .append(":");
                CharSequence text = buildCommentText(getContext(), topicComment.getText());
                ssb.highlightEnabled = false;
                ssb.append(text);
                localTextView.setText(ssb.builder);
            } else {
                SpanTextBuilder ssb = new SpanTextBuilder(getContext());
                // The replier and target links get separate callbacks, so one reports getCommenter
                // and the other reports getReplyTo.
                ReplyCommenterClickCallback commenterClickCallback = new ReplyCommenterClickCallback(this, topicComment);
                ReplyTargetClickCallback targetClickCallback = new ReplyTargetClickCallback(this, topicComment);
                GuildUserInfo commenterInfo = topicComment.getCommenter();
                ssb.setHighlightColor(R.color.guild_topic_comment_author_color)
                        .appendClickable(commenterInfo == null ? "" : commenterInfo.getName(), commenterClickCallback)
                        .append(" ");
                // The literal joining the two names is drawn in the plain text color, not the name
                // color.
                ssb.setHighlightColor(R.color.color_333333).append("回复");
                ssb.setHighlightColor(R.color.guild_topic_comment_author_color)
                        .appendClickable(topicComment.getReplyTo().getName(), targetClickCallback)
                        .append(":");
                CharSequence text = buildCommentText(getContext(), topicComment.getText());
                ssb.highlightEnabled = false;
                ssb.append(text);
                localTextView.setText(ssb.builder);
            }
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel value from getDimension is
            // applied without being scaled a second time.
            localTextView.setTextSize(0, getResources().getDimension(R.dimen.content_size));
            styleHelper.attachTouchListener(localTextView);
            // Each row gets new listener objects bound to its own comment and topic. Row taps are
            // ignored while suppressClicks is raised.
            localTextView.setOnClickListener(new CommentClickListener(this, localTextView, topicComment, topicInfo));
            localTextView.setOnLongClickListener(new CommentLongClickListener(this, topicComment, topicInfo));
            addView(localTextView);
        }
        // The show-all row depends only on the caller's flag, not on how many comments the list
        // holds.
        if (hasMoreComment) {
            TextView moreTextView = new TextView(getContext());
            // Full width with a fixed 32 dp height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ToastUtil.dpToPx(getContext(), 32.0F));
            // show_all_n_comments is used as a format string whose argument is the topic's total
            // comment count, not the number of rows drawn.
            moreTextView.setText(String.format(getResources().getString(R.string.show_all_n_comments), Integer.valueOf(topicInfo.getCommentCount())));
            moreTextView.setTextSize(0, getResources().getDimension(R.dimen.small_text_size));
            moreTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            moreTextView.setTextColor(getResources().getColor(R.color.guild_topic_comment_content_color));
            moreTextView.setLayoutParams(layoutParams);
            moreTextView.setOnClickListener(new ShowAllCommentsClickListener(this, comments, topicInfo));
            addView(moreTextView);
        }
    }

    /**
     * Delegates to styleHelper, so styleHelper must be set before this is called.
     */
    private CharSequence buildCommentText(Context context, CharSequence content) {
        return styleHelper.linkify(context, content);
    }
}
