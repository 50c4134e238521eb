/*
 * Shows a user's forum replies as a timeline. Each row shows a two-digit day and a Chinese month
 * name taken from createTime, a year heading, the cleaned reply text with emotions, and the
 * original thread title. Date headers compare each row with the previous one, so grouping only
 * comes out right when replies is ordered by time. Taps on the content or the title go through the
 * two listener classes, which fill urlTemplate and call openReply. openReply either opens a native
 * post-detail dialog or opens a web page for the URL. isOwnProfile picks the heading wording, and
 * userId picks the stat keys used by the listeners.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.MyReply;
import cn.brivovia.library.component.emotion.EmotionHelper;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.UiMarker;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.VerticalDragDetector;

import java.util.ArrayList;

import jiuyou.lt.R;

public final class MyReplyAdapter extends BaseAdapter implements View.OnTouchListener {
    public UiMarker itemListener = null;
    public VerticalDragDetector touchListener;
    public Context context;
    public ArrayList<MyReply> replies = new ArrayList<MyReply>();
    public long serverTime;
    /**
     * Package-private so the click listeners can compare it with the signed-in account's ucid.
     */
    int userId;
    /**
     * Must be set before any tap, because the listeners call replace on it for the {replyId} and
     * {topicId} placeholders.
     */
    public String urlTemplate;
    private boolean isOwnProfile = true;
    private LayoutInflater inflater;
    /**
     * Used for native post dialogs; the web-page branch of openReply uses the framework's global
     * navigator instead.
     */
    private Navigator navigator;

    public MyReplyAdapter(Context context, int userId, boolean isOwnProfile, Navigator navigator) {
        this.context = context;
        this.userId = userId;
        this.isOwnProfile = isOwnProfile;
        this.navigator = navigator;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount() {
        return replies.size();
    }

    public final Object getItem(int arg0) {
        // Not bounds-checked; a position outside 0..count-1 throws.
        return replies.get(arg0);
    }

    public final long getItemId(int arg0) {
        return arg0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        MyReply reply = replies.get(position);
        ReplyViewHolder viewHolder;

        // As in the other adapters, the holder is attached as a tag only at the end of getView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_reply_list_item, null);
            viewHolder = new ReplyViewHolder();
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.reply_content);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.thread_title);
            viewHolder.monthDivider = convertView.findViewById(R.id.month_divider);
            viewHolder.timeLayout = convertView.findViewById(R.id.time_layout);
            viewHolder.dayView = (TextView) convertView.findViewById(R.id.time_day);
            viewHolder.monthView = (TextView) convertView.findViewById(R.id.time_month);
            viewHolder.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog);
        } else {
            viewHolder = (ReplyViewHolder) convertView.getTag();
        }

        TextView dayView = viewHolder.dayView;
        // Seconds are turned into milliseconds; days below 10 get a leading zero, e.g. 7 becomes
        // "07" and 15 stays "15".
        int day = ToastUtil.getDayOfMonth(replies.get(position).createTime * 1000L);
        dayView.setText(day < 10 ? "0" + day : String.valueOf(day));

        TextView monthView = viewHolder.monthView;
        String month = null;
        // Values 0 to 11 map to 一月 through 十二月; 12 also gives 十二月, and any other value falls back
        // to 一月.
        switch (ToastUtil.getMonth(replies.get(position).createTime * 1000L)) {
            case 0:
                month = "一月";
                break;
            case 1:
                month = "二月";
                break;
            case 2:
                month = "三月";
                break;
            case 3:
                month = "四月";
                break;
            case 4:
                month = "五月";
                break;
            case 5:
                month = "六月";
                break;
            case 6:
                month = "七月";
                break;
            case 7:
                month = "八月";
                break;
            case 8:
                month = "九月";
                break;
            case 9:
                month = "十月";
                break;
            case 10:
                month = "十一月";
                break;
            case 11:
            case 12:
                month = "十二月";
                break;
            default:
                month = "一月";
                break;
        }
        monthView.setText(month);

        // A reply on the same day as the previous one hides the divider and makes the day/month
        // block INVISIBLE, which keeps its space so the content stays aligned; row 0 always shows
        // both.
        if (position != 0 && ToastUtil.isSameDay(replies.get(position).createTime * 1000L,
                replies.get(position - 1).createTime * 1000L)) {
            viewHolder.monthDivider.setVisibility(View.GONE);
            viewHolder.timeLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.monthDivider.setVisibility(View.VISIBLE);
            viewHolder.timeLayout.setVisibility(View.VISIBLE);
        }

        // Built from this reply's year, e.g. for year Y on one's own profile it reads 以下是您在Y年回的回复;
        // otherwise 您 becomes TA.
        String catalog;
        if (isOwnProfile) {
            catalog = "以下是您在" + ToastUtil.getYear(replies.get(position).createTime * 1000L) + "年回的回复";
        } else {
            catalog = "以下是TA在" + ToastUtil.getYear(replies.get(position).createTime * 1000L) + "年回的回复";
        }

        // The heading shows on the first row and wherever the year differs from the previous row's
        // year; its text is set even when hidden.
        if (position == 0) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(catalog);
        } else {
            if (!ToastUtil.isSameYear(replies.get(position).createTime * 1000L, replies.get(position - 1).createTime * 1000L)) {
                viewHolder.catalogView.setVisibility(View.VISIBLE);
                viewHolder.catalogView.setText(catalog);
            } else {
                viewHolder.catalogView.setVisibility(View.GONE);
                viewHolder.catalogView.setText(catalog);
            }
        }

        viewHolder.catalogView.setTag(catalog);
        // A new listener is created on every bind, so a recycled row's tap acts on the reply it
        // currently shows.
        viewHolder.contentView.setText(toEmotionText(stripMarkup(reply.content)));
        viewHolder.contentView.setOnClickListener(new ReplyContentClickListener(this, reply));
        // The title is cleaned, prefixed with a grey "原帖：" font tag, parsed by Html.fromHtml and
        // then emotion-parsed.
        viewHolder.titleView.setText(EmotionHelper.parseEmotions(context, new SpannableString(Html.fromHtml("<font color=\"#898989\">原帖：</font>" + stripMarkup(reply.title)))));
        viewHolder.titleView.setOnClickListener(new ReplyTitleClickListener(this, reply));
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Returns false so the view's own handling continues after the detector sees the event.
     */
    public final boolean onTouch(View arg0, MotionEvent event) {

        if (this.touchListener != null) {
            this.touchListener.onTouchEvent(event);
        }
        return false;
    }

    /**
     * The output of parseEmotions is wrapped again in a new SpannableString.
     */
    private SpannableString toEmotionText(String str) {
        SpannableString ss = new SpannableString(str);
        return new SpannableString(EmotionHelper.parseEmotions(context, ss));
    }

    private static String stripMarkup(String text) {
        return ForumPostHelper.cleanContent(text);
    }

    private final class ReplyViewHolder {
        public TextView contentView;
        public TextView titleView;
        public View monthDivider;
        public View timeLayout;
        public TextView dayView;
        public TextView monthView;
        public TextView catalogView;
    }

    /**
     * special 0 opens PostsDetailFragment. pid -1, which the title tap passes, builds
     * threadDetailBundle(tid, 0, 1); any other pid builds threadPostBundle(tid, pid, 0), e.g. tid
     * 12 and pid 34 give threadPostBundle(12, 34, 0). Any non-zero special opens the web fragment
     * with url.
     */
    public final void openReply(int special, int tid, int pid, String url) {
        if (special == 0) {
            if (pid == -1) {
                navigator.openDialog((PostsDetailFragment.class.getName()), ForumPostHelper.BundleBuilder.threadDetailBundle(tid, 0, 1));
            } else {
                navigator.openDialog(PostsDetailFragment.class.getName(), ForumPostHelper.BundleBuilder.threadPostBundle(tid, pid, 0));
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Framework.getInstance().getNavigator().openDialog(ForumWebPageFragment.class.getName(), bundle);
        }
    }
}
