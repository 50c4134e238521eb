package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

/**
 * The author line of a post: avatar, name, level, floor or time, and a mark for the thread
 * starter. contentView shows a text under it (the reply in the message list).
 */
public class HorizontalPostAuthorView extends LinearLayout {
    /** Query parameter added to avatar urls so that a changed avatar is fetched again. */
    public static final String TIME_PARAM = "t=";

    public NGImageView avatarView;
    public TextView nameView;
    public TextView levelView;
    public TextView floorView;
    public TextView timeView;
    public TextView contentView;
    public View louzhuView;

    public HorizontalPostAuthorView(Context context) {
        this(context, null);
    }

    public HorizontalPostAuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.forum_post_author_view, this, true);
        avatarView = (NGImageView) findViewById(R.id.img_logo);
        nameView = (TextView) findViewById(R.id.tv_title);
        levelView = (TextView) findViewById(R.id.forum_author_level);
        floorView = (TextView) findViewById(R.id.forum_author_floor);
        timeView = (TextView) findViewById(R.id.forum_author_time);
        contentView = (TextView) findViewById(R.id.forum_author_content);
        louzhuView = findViewById(R.id.forum_author_louzhu);
    }

    /** Fills the line of a post; floor may be null (the thread itself). */
    public void setAuthorInfo(String avatarUrl, String name, String level, String floor, String time, boolean isThreadAuthor) {
        avatarView.displayImage(avatarUrl, R.drawable.user_default_avatar);
        nameView.setText(name);
        setText(levelView, level);
        setText(floorView, floor);
        setText(timeView, time);
        louzhuView.setVisibility(isThreadAuthor ? View.VISIBLE : View.GONE);
        contentView.setVisibility(View.GONE);
    }

    /** Fills the line of a message: its text goes under the name. */
    public void bindData(String avatarUrl, String name, String level, String time, String content, boolean isThreadAuthor) {
        avatarView.displayImage(avatarUrl, R.drawable.user_default_avatar);
        nameView.setText(name);
        setText(levelView, level);
        floorView.setVisibility(View.GONE);
        setText(timeView, time);
        setText(contentView, content);
        louzhuView.setVisibility(isThreadAuthor ? View.VISIBLE : View.GONE);
    }

    /** Taps on the avatar and the name go to listener, each carrying tag. */
    public void setAuthorClickListener(View.OnClickListener listener, Object tag) {
        avatarView.setTag(tag);
        nameView.setTag(tag);
        avatarView.setOnClickListener(listener);
        nameView.setOnClickListener(listener);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
