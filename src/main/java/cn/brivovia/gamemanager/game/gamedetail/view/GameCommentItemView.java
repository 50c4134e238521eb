/*
 * Renders one game comment as a horizontal row. The constructor inflates the comment-item layout
 * into this view and caches its six child views. setComment then copies a GameComment's avatar,
 * nickname, time, text, reply count and like count into them. The view can be rebound to another
 * comment by calling setComment again.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.model.GameComment;
import cn.brivovia.im.biz.common.util.DateFormatter;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jiuyou.lt.R;

public final class GameCommentItemView extends LinearLayout {
    /**
     * 用户头像的图标
     */
    private NGImageView avatarView;
    /**
     *
     * 游戏评论用户名
     */
    private TextView userNameView;
    /**
     * 游戏评论时间
     */
    private TextView timeView;
    /**
     * 游戏评论的内容
     */
    private TextView contentView;
    /**
     * 游戏评论的回复
     */
    private TextView replyCountView;
    /**
     * 游戏评论的喜欢
     */
    private TextView likeCountView;


    private GameComment comment;

    public GameCommentItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        // attachToRoot true adds the inflated children straight into this LinearLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_detail_comment_item, this, true);

        avatarView = (NGImageView) findViewById(R.id.ivUserIcon);
        userNameView = (TextView) findViewById(R.id.tvUserName);
        timeView = (TextView) findViewById(R.id.tvCommentTime);
        contentView = (TextView) findViewById(R.id.tvComment);
        replyCountView = (TextView) findViewById(R.id.tvReplyCount);
        likeCountView = (TextView) findViewById(R.id.tvLikeCount);

    }

    public final void setComment(GameComment comment) {
        this.comment = comment;

        // Resources for the fallback labels come from the application instance, not from this
        // view's context.
        Context context = BrivoViaClientApplication.getInstance();

        avatarView.displayImageWithOptions(comment.avatar, ImageOptions.defaultSmallOptions());
        userNameView.setText(comment.nickName);
        timeView.setText(formatTime(comment.createTime));
        contentView.setText(comment.comment);
        String replyText = ToastUtil.formatCount(comment.reply);
        // When formatCount yields null or empty text, the reply label shows a fixed resource
        // string instead of a number; the like label below follows the same rule.
        replyCountView.setText(TextUtils.isEmpty(replyText) ? context.getResources().getString(R.string.comment_guild_fedd) : replyText);
        String likeText = ToastUtil.formatCount(comment.likeCount);
        likeCountView.setText(TextUtils.isEmpty(likeText) ? context.getResources().getString(R.string.txt_like) : likeText);
    }
    /**
     * Parses createTime with DateFormatter's second-precision format and passes the result to
     * TimeFormatUtils in whole seconds; integer division turns 90,500 ms into 90. A string that
     * doesn't match the format is logged and yields empty text, so the time label goes blank.
     */
    private static String formatTime(String createTime) {
        SimpleDateFormat secondFullDateFormat = DateFormatter.getSecondFormat();
        String formatTime = "";
        try {
            Date date = secondFullDateFormat.parse(createTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            formatTime = TimeFormatUtils.formatSecondsTimeOrDate(calendar.getTimeInMillis() / 1000);
        } catch (ParseException e) {
            StatLogger.error(e);
        }
        return formatTime;
    }

}
