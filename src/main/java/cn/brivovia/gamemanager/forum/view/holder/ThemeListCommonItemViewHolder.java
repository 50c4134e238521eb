/*
 * An ItemViewHolder for ThemeListModel rows. The constructor looks up the five text views once.
 * onBindData fills them from the Theme at the given position. onBindViewEvent installs a click
 * handler that passes that same Theme and position to the holder's listener.
 */
package cn.brivovia.gamemanager.forum.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.ThemeListModel;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.picture.ThemeActionListener;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.util.TimeFormatUtils;

import jiuyou.lt.R;

/**
 * A thread of a board: author, last reply time, title, summary and reply count; a tap opens it.
 */
public class ThemeListCommonItemViewHolder extends ItemViewHolder<ThemeListModel> {
    private final TextView authorNameView;
    private final TextView timeView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView commentView;

    public ThemeListCommonItemViewHolder(View itemView) {
        super(itemView);
        authorNameView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_author_name);
        timeView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_time);
        titleView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_title);
        contentView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_content);
        commentView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_comment);
    }

    @Override
    public void onBindData(ThemeListModel model, int position) {
        Theme data = model.getItem(position);
        authorNameView.setText(data.authorName);
        // lastPostTime is a string. Long.parseLong throws NumberFormatException on null or
        // non-numeric text, for example "abc". In that case lastPost becomes nowTime, so the
        // elapsed time shown is zero.
        long lastPost = 0;
        try {
            lastPost = Long.parseLong(data.lastPostTime);
        } catch (NumberFormatException e) {
            lastPost = data.nowTime;
        }
        // Both values come from the Theme, so the elapsed time is measured against data.nowTime
        // rather than a clock read here.
        timeView.setText(TimeFormatUtils.formatRelativeTimeWithDays(lastPost, data.nowTime));
        titleView.setText(data.subject);
        contentView.setText(data.summary);
        // A null or empty summary hides the line instead of leaving a blank row.
        contentView.setVisibility(TextUtils.isEmpty(data.summary) ? View.GONE : View.VISIBLE);
        // With zero or fewer replies, the reply prompt text shows instead of "0".
        commentView.setText(data.replies > 0 ? String.valueOf(data.replies)
                : getContext().getString(R.string.posts_reply_text));
    }

    @Override
    public void onBindViewEvent(ThemeListModel model, final int position) {
        // The Theme is read when the event is bound, so a tap reports that item.
        final Theme data = model.getItem(position);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, or a listener of another type, the tap does nothing.
                if (getListener() instanceof ThemeActionListener) {
                    ((ThemeActionListener) getListener()).onThemeItemClick(data, position);
                }
            }
        });
    }
}
