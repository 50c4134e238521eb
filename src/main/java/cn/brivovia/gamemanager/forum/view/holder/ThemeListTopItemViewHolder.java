/*
 * Binds a ThemeListModel row to one title view. onBindData sets the Theme's subject.
 * onBindViewEvent reports a tap, with that Theme and its position, to the holder's listener.
 */
package cn.brivovia.gamemanager.forum.view.holder;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.ThemeListModel;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.picture.ThemeActionListener;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;

import jiuyou.lt.R;

/**
 * A stuck thread at the top of a board: its title only; a tap opens it.
 */
public class ThemeListTopItemViewHolder extends ItemViewHolder<ThemeListModel> {
    private final TextView titleView;

    public ThemeListTopItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_top_title);
    }

    @Override
    public void onBindData(ThemeListModel model, int position) {
        Theme data = model.getItem(position);
        titleView.setText(data.subject);
    }

    @Override
    public void onBindViewEvent(ThemeListModel model, final int position) {
        final Theme data = model.getItem(position);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored unless the listener is a ThemeActionListener, and a null
                // listener fails this test as well.
                if (getListener() instanceof ThemeActionListener) {
                    ((ThemeActionListener) getListener()).onThemeItemClick(data, position);
                }
            }
        });
    }
}
