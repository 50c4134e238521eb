/*
 * Binds one feed topic's shared parts into a BaseViewHolder: the author header, the time and
 * source label, the hot and pin marks, the distance, the like and comment controls, and the
 * comment preview. Callers set itemClickListener, commentClickListener and textFilter before
 * binding, because bindBaseViews and bindContent read those fields when they run. Each concrete
 * item overrides bindBaseViews, calls super first, then binds its own views. BaseViewHolder looks
 * up the shared views and then calls the subclass's bindViews for the rest. The same
 * itemClickListener is attached to many views, so its handler must tell them apart by the View it
 * receives.
 */
package cn.brivovia.sns.feed.topiclist.item;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.link.LinkHelper;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.feed.actions.TrackUtils;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;
import cn.brivovia.sns.feed.ui.LikeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jiuyou.lt.R;

public abstract class BaseTopicItem extends TopicItemBinder<TopicInfo> {

    /**
     * Passed to every TrackUtils.trackStep call in this class and its subclasses to tag the logged
     * steps.
     */
    public int pageType;
    /**
     * item 内容的文本过滤器
     */
    protected LinkHelper textFilter;
    /**
     * item的点击监听器
     */
    protected View.OnClickListener itemClickListener;
    /**
     * 评论的点击监听器
     */
    protected TopicCommentsLayout.CommentActionListener commentClickListener;

    /**
     * Values set after a bind take effect only on the next bind. The exception is
     * LikeClickListener, which reads owner.itemClickListener at click time.
     */
    public final void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setCommentClickListener(TopicCommentsLayout.CommentActionListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public final void setTextFilter(LinkHelper textFilter) {
        this.textFilter = textFilter;
    }

    /**
     * 绑定头部信息,点赞,评论区块,和内容是面可以绑定共有的信息,自己有差异的可以单独绑定
     */
    public void bindBaseViews(ViewHolder baseHolder, TopicInfo data) {
        // The cast needs a holder built by a BaseViewHolder subclass, and each createViewHolder in
        // these items returns one.
        BaseViewHolder holder = (BaseViewHolder) baseHolder;
        if (data.isPinned()) {
            holder.pinLabel.setVisibility(View.VISIBLE);
        } else {
            holder.pinLabel.setVisibility(View.GONE);
        }

        TextView authorNameView = holder.authorNameView;
        authorNameView.setText(data.getAuthor().getName());
        authorNameView.setOnClickListener(itemClickListener);
        CopyableTextHelper.bindLinkedText(authorNameView);
        // 绑定头像
        NGImageView avatarView = holder.avatarView;
        avatarView.displayImageWithOptions(ImageUrlHelper.toMiddle(data.getAuthor().getAvatar()), ImageOptions.defaultSmallOptions());
        avatarView.setOnClickListener(itemClickListener);

        //绑定vip标识
        ImageView vipIcon = holder.vipIcon;
        // Only a biggie flag of exactly 1 shows the VIP icon; any other value hides it.
        boolean isNotVip = 1 != data.getAuthor().getBiggieFlag();
        vipIcon.setVisibility(isNotVip ? View.GONE : View.VISIBLE);

        // 第一个是时间 第二个是从哪发送的
        TextView typeLabel = holder.typeLabel;
        String createTime = data.getCreateTime();
        int fromType = data.getFromType();
        String guildName = data.getGuildName();
        // A new formatter is built on each bind, and createTime must match this pattern exactly.
        // The parsed milliseconds are divided by 1000 because formatSecondsDate takes seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = null;
        try {
            Date date = sdf.parse(createTime);
            Calendar calendarTime = Calendar.getInstance();
            calendarTime.setTime(date);
            timeStr = TimeFormatUtils.formatSecondsDate(calendarTime.getTimeInMillis() / 1000);
        } catch (ParseException e) {
            // 解析失败时 timeStr 保持为 null
        }
        String from = null;
        Resources resources = typeLabel.getContext().getResources();
        // fromType values 1 to 4 each pick a source string. Any other value leaves from null, so
        // only the guild name or the bare time can be shown.
        switch (fromType) {
            case 1:
                from = resources.getString(R.string.sns_attention_people);
                break;
            case 2:
                from = resources.getString(R.string.sns_guild_ring);
                break;
            case 3:
                from = resources.getString(R.string.sns_people_nearby);
                break;
            case 4:
                from = resources.getString(R.string.sns_recommend);
                break;
        }
        int screenWidth = ToastUtil.getScreenWidth(typeLabel.getContext());
        // With neither a source nor a guild name, the label is the time alone. A non-empty
        // guildName wins over from. Otherwise the time and the source share one format string.
        if (TextUtils.isEmpty(from) && TextUtils.isEmpty(guildName)) {
            typeLabel.setText(timeStr);
        } else if (!TextUtils.isEmpty(guildName)) {
            String showName;
            // Widths up to 480 keep 3 characters, widths from 481 to 959 keep 4, and wider screens
            // keep 6. Example: a width of 720 takes the middle branch, so a seven-character guild
            // name becomes its first four characters plus "...".
            if (screenWidth <= 480) {//屏幕宽度不超过480时超过3个字显示省略号
                showName = ellipsize(guildName, 3);
            } else if (screenWidth > 480 && screenWidth < 960) {//屏幕宽度在480到960之间时超过4个字显示省略号
                showName = ellipsize(guildName, 4);
            } else {//其余屏幕宽度超过6个字显示省略号
                showName = ellipsize(guildName, 6);
            }
            typeLabel.setText(String.format(typeLabel.getContext().getResources().getString(R.string.when_send_from_which_guild), timeStr, showName));
        } else {
            typeLabel.setText(String.format(typeLabel.getContext().getResources().getString(R.string.when_send_from_where), timeStr, from));
        }

        // 设置是否为热门
        if (data.isHot()) {
            holder.hotLabel.setVisibility(View.VISIBLE);
        } else {
            holder.hotLabel.setVisibility(View.GONE);
        }

        // 文案中带有距离 距离为空的时候 不显示
        TextView locationLabel = holder.locationLabel;
        String distance = data.getSpacingDistance();
        if (!TextUtils.isEmpty(distance)) {
            locationLabel.setText(String.format(locationLabel.getContext().getResources().getString(R.string.sns_spacing_distance), distance));
        } else {
            // An empty distance clears the text instead of hiding the view, so an earlier value
            // does not stay if this holder is bound again.
            locationLabel.setText("");
        }

        // 设置性别
        ImageView genderIc = holder.genderIcon;
        // Only gender values 0 and 1 show an icon; any other value hides it.
        switch (data.getAuthor().getGender()) {
            case 0:
                // female
                genderIc.setVisibility(View.VISIBLE);
                genderIc.setImageResource(R.drawable.icon_dynamic_women);
                break;
            case 1:
                // male
                genderIc.setVisibility(View.VISIBLE);
                genderIc.setImageResource(R.drawable.icon_dynamic_men);
                break;
            default:
                // unknown
                genderIc.setVisibility(View.GONE);
                break;
        }
        // 设置评论数量和点击
        TextView commentCountView = holder.commentCountView;
        LinearLayout commentLayout = holder.commentsContainer;
        //评论
        int commentCount = data.getCommentCount();
        // A count of zero shows a fixed comment label instead of a number; nonzero counts go
        // through FeedUtils.formatCount.
        if (commentCount == 0) {
            commentCountView.setText(R.string.comment_guild_fedd);
        } else {
            commentCountView.setText(FeedUtils.formatCount(commentCount));
        }
        commentLayout.setOnClickListener(itemClickListener);

        //点赞
        CheckedTextView likeCountView = holder.likeCountView;
        LikeView likeView = holder.likeView;
        LinearLayout likeLayout = holder.likeContainer;
        int likeCount = data.getLikeCount();
        // A count of 0 or less shows the plain like label instead of a number. LikeClickListener
        // applies the same rule to the count it computes after a tap.
        likeCountView.setText(likeCount > 0 ? FeedUtils.formatCount(likeCount) : "赞");

        AccountManager.getInstance();
        // Logged-out users always see the unliked state, whatever data.isLiked() returns.
        boolean islogin = AccountManager.isLoggedIn();
        likeView.setChecked(islogin ? data.isLiked() : false);
        likeCountView.setChecked(islogin ? data.isLiked() : false);
        // A new listener is made on each bind and captures this topic and these views, so a tap
        // acts on the row that is currently bound.
        likeLayout.setOnClickListener(new LikeClickListener(this, likeView, data, likeCountView));

        // 绑定评论区域
        final TopicCommentsLayout commentsLayout = holder.commentsLayout;
        // More than two comments marks the preview as having more: a count of 3 passes true and a
        // count of 2 passes false. The listener and the style helper are assigned before
        // bindComments is called.
        boolean hasMoreComment = data.getCommentCount() > 2;
        commentsLayout.commentActionListener = commentClickListener;
        commentsLayout.styleHelper = textFilter;
        commentsLayout.bindComments(data, hasMoreComment);

        TrackUtils.trackStep(pageType, "afterBaseBindViews");
    }

    /**
     * Null or empty text hides the content view and skips the rest of the text setup. Otherwise
     * the text becomes linkable, is run through textFilter when one is set, and is shown with the
     * topic's stored expandState. ExpandStateListener writes every change back into data, so a
     * later bind restores the same expanded or collapsed state. The tracking step runs in both
     * cases.
     */
    protected final void bindContent(ExpandableTextLayout contentView, TopicInfo data) {
        if (TextUtils.isEmpty(data.getText())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            CharSequence text = data.getText();
            CopyableTextHelper.bindLinkedText(contentView.textView);
            if (textFilter != null) {
                text = textFilter.linkify(contentView.getContext(), text);
                textFilter.attachTouchListener(contentView.textView);
            }
            contentView.setOnClickListener(itemClickListener);
            contentView.setContent(text, data.expandState, new ExpandStateListener(this, data));
        }

        TrackUtils.trackStep(pageType, "aftershowContent");
    }

    /**
     * The shared views are looked up first, then bindViews lets each subclass find its own views.
     * bindViews runs inside this constructor, before any subclass field initializers. A subclass
     * field assigned there must therefore have no initializer, or the initializer would reset it
     * afterwards.
     */
    abstract static class BaseViewHolder extends TopicItemBinder.ViewHolder {

        protected TextView pinLabel;
        protected NGImageView avatarView;
        protected ImageView vipIcon;
        protected TextView authorNameView;
        protected ImageView genderIcon;
        protected TextView typeLabel;
        protected TextView locationLabel;
        protected TextView hotLabel;
        protected LinearLayout commentsContainer;
        protected TextView commentCountView;
        protected LikeView likeView;
        protected LinearLayout likeContainer;
        protected CheckedTextView likeCountView;
        protected TopicCommentsLayout commentsLayout;

        public BaseViewHolder(View view) {
            pinLabel = (TextView) view.findViewById(R.id.tv_topic_base_info_pin_label);
            avatarView = (NGImageView) view.findViewById(R.id.iv_topic_base_info_avatar);
            vipIcon = (ImageView) view.findViewById(R.id.iv_topic_base_info_vip_icon);
            authorNameView = (TextView) view.findViewById(R.id.tv_topic_base_info_author_name);
            genderIcon = (ImageView) view.findViewById(R.id.iv_topic_base_info_gender);
            typeLabel = (TextView) view.findViewById(R.id.tv_topic_base_info_type_label);
            locationLabel = (TextView) view.findViewById(R.id.tv_topic_base_info_location);
            hotLabel = (TextView) view.findViewById(R.id.tv_hot_label);
            commentsContainer = (LinearLayout) view.findViewById(R.id.ll_comments);
            commentCountView = (TextView) view.findViewById(R.id.tv_topic_item_comment_count);
            likeContainer = (LinearLayout) view.findViewById(R.id.ll_like);
            likeView = (LikeView) view.findViewById(R.id.iv_liked);
            likeCountView = (CheckedTextView) view.findViewById(R.id.tv_topic_item_like_count);
            commentsLayout = (TopicCommentsLayout) view.findViewById(R.id.ll_topic_item_comments);
            bindViews(view);
        }

        abstract BaseViewHolder bindViews(View view);
    }

    /** Keeps the first maxChars characters and adds "..." when the text is longer. */
    static String ellipsize(String text, int maxChars) {
        if (text == null || text.length() <= maxChars) {
            return text;
        }
        return text.substring(0, maxChars) + "...";
    }
}
