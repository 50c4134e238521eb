/*
 * Renders the comments block of a game detail page: an overall rating, a comment count, a comment
 * button and a fixed number of comment rows separated by dividers. initViews builds commentLimit
 * rows up front. bindData writes the rating, count and comments from the GameCommentInfo in
 * item.data and wires the count and button to other pages. addMyComment later inserts a
 * just-posted comment above the first existing row.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.model.GameComment;
import cn.brivovia.gamemanager.game.gamedetail.model.GameCommentInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.GameCommentItemView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import java.text.SimpleDateFormat;
import java.util.Locale;
import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏详情页 - 评论列表
 */
public final class GameCommentsViewHolder extends BaseGameDetailViewHolder implements View.OnClickListener {

    /**
     * 评论综合评分
     */
    private TextView rateView;
    /**
     * 评论总数
     */
    TextView countView;
    /**
     * 评论按钮
     */
    private View commentButton;
    /**
     * 数据
     */
    GameCommentInfo commentInfo;
    /**
     * 多条显示的时候需要多个
     */
    List<GameCommentItemView> commentViews = new ArrayList<>();
    /**
     * 最多显示多少条评论
     */
    private final int commentLimit;
    /**
     * 条目的LayoutParams
     */
    private final LinearLayout.LayoutParams itemParams;
    /**
     * 每条目之间分割线的LayoutParams
     */
    private final LinearLayout.LayoutParams dividerParams;
    /**
     * 每条目之间分割线的颜色
     */
    private final int dividerColor;

    /**
     * 构造
     *
     * @param itemView     视图
     * @param commentLimit 最多显示多少条评论
     */
    public GameCommentsViewHolder(View itemView, int commentLimit) {
        super(itemView);
        this.commentLimit = commentLimit;
        // One size_10 margin insets both the rows and the dividers on the left and right. The
        // params objects are built once here and passed for every child added.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.size_10);

        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.rightMargin = itemParams.leftMargin = margin;

        dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.rightMargin = dividerParams.leftMargin = margin;
        dividerColor = context.getResources().getColor(R.color.color_ebebeb);
    }

    @Override
    public final void initViews() {
        rateView = (TextView) view.findViewById(R.id.tvCommentRate);
        countView = (TextView) view.findViewById(R.id.tvCommentCount);
        commentButton = view.findViewById(R.id.btnComment);

        // Builds commentLimit rows with a divider between neighbours: for example, commentLimit 3
        // gives row, divider, row, divider, row, while 0 builds nothing. Index -1 appends after
        // the existing children.
        for (int i = 0; i < commentLimit; i++) {
            addCommentItem(-1);
            if (i != commentLimit - 1) {//不是最后一个,要显示分割线
                addDivider(-1);
            }
        }
    }

    /**
     * Creates a comment row that opens the comment list when tapped, adds it to the end of
     * commentViews and inserts it into the root at index, where -1 appends. Returns the new view
     * so that callers can fill it.
     */
    private GameCommentItemView addCommentItem(int index) {
        GameCommentItemView itemView = new GameCommentItemView(context);
        // 游戏详情-点击某一条评论进入游戏评论列表
        itemView.setOnClickListener(new CheckCommentClickListener(this));
        commentViews.add(itemView);
        ((LinearLayout) view).addView(itemView, index, itemParams);
        return itemView;
    }

    final void addDivider(int index) {
        View bar = new View(context);
        bar.setBackgroundColor(dividerColor);
        ((LinearLayout) view).addView(bar, index, dividerParams);
    }

    /**
     * Requires initViews to have run, and commentList must hold no more entries than commentViews,
     * because rows are fetched by index.
     */
    @Override
    public final void bindData() {
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();

        commentInfo = (GameCommentInfo) item.data;

        // 综合评分
        String rate = String.valueOf(commentInfo.commentRate);
        String format = context.getString(R.string.txt_game_detail_comment_rate, rate);
        SpannableString span = new SpannableString(format);
        // Highlights the first occurrence of the rate text in the formatted string. For example,
        // the text "Score 4.5" with rate "4.5" gives start 6 and finish 9, and that range is then
        // colored and enlarged 1.2 times.
        int start = format.indexOf(rate);
        int finish = start + rate.length();
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mygame_upgrade_btn_stroke)), start, finish, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(1.2f), start, finish, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateView.setText(span);
        // 评论总数
        countView.setText(context.getString(R.string.txt_game_detail_comment_count, ToastUtil.formatCount(commentInfo.commentCount)));
        // Tapping the count opens the full comment list, while the button below goes through a
        // login check first.
        countView.setOnClickListener(new MoreCommentClickListener(this));
        // 添加评论
        commentButton.setOnClickListener(new CommentLoginClickListener(this, application));

        // 添加评论条目
        for (int i = 0; i < commentInfo.commentList.size(); i++) {
            // Fills rows in order; rows beyond the list size keep whatever they already showed.
            commentViews.get(i).setComment(commentInfo.commentList.get(i));
        }
    }

    /**
     * @param v 对应视图
     */
    @Override
    public final void onClick(View v) {
        // Shows a fixed toast only, with no navigation.
        ToastUtil.showToast("跳转到打分评论");
    }

    /**
     * 构建登录参数
     *
     * @param title 标题
     * @return 构建登录参数
     */
    protected static LoginParams buildLoginRequest(String title, String token, String password, String fromPage) {
        // fromPage is stored as the a1 extra of a new StatInfo, and the constant 1 goes straight
        // to the LoginParams constructor.
        LoginParams loginParams = new LoginParams(1);
        loginParams.title = title;
        loginParams.token = token;
        loginParams.password = password;
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = fromPage;
        loginParams.statInfo = statInfo;
        return loginParams;
    }

    /**
     * 把刚发表的评论插入到第一条评论之前
     *
     * @param holder 评论列表
     * @param result 评论页返回的JSON
     */
    static void addMyComment(GameCommentsViewHolder holder, String result) {
        // An empty or null result adds nothing. Otherwise, the JSON's "comment" field becomes the
        // text of a new row filled with the current account's id, name and avatar and the current
        // time.
        boolean empty = TextUtils.isEmpty(result);
        try {
            if (!empty) {
                JSONObject json = new JSONObject(result);
                GameComment comment = new GameComment();
                UserCenterInfo userCenterInfo = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
                comment.uid = AccountUtils.getUcid();
                // Without user center info, the row shows the fallback name "我" and an empty
                // avatar.
                comment.nickName = userCenterInfo == null ? "我" : userCenterInfo.userInfo.userName;
                comment.avatar = userCenterInfo == null ? "" : userCenterInfo.userInfo.customAvatar;
                comment.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                comment.comment = json.optString("comment");
                comment.likeCount = 0;
                comment.reply = 0;
                ViewGroup container = (ViewGroup) holder.view;
                // 找到第一条评论的位置,找不到则插到最前面
                int index = 0;
                while (true) {
                    if (index >= container.getChildCount()) {
                        index = 0;
                        break;
                    }
                    if (container.getChildAt(index) instanceof GameCommentItemView) {
                        break;
                    }
                    index++;
                }
                // The divider and the row go in at the same index, and the row then pushes the
                // divider down. For example, with the first row at child 3, the order becomes new
                // row at 3, divider at 4, old row at 5. No divider is added when there are no
                // rows.
                if (holder.commentViews.size() > 0) {
                    holder.addDivider(index);
                }
                GameCommentItemView itemView = holder.addCommentItem(index);
                // itemView is the last entry of commentViews, so after an insert the list order
                // and the screen order differ.
                holder.commentViews.get(holder.commentViews.indexOf(itemView)).setComment(comment);
                return;
            }
        } catch (JSONException e) {
            // A malformed result is logged and nothing is inserted, because parsing fails before
            // any view is added.
            StatLogger.error(e);
        }
    }

}
