/*
 * Renders one board of a list. Binding sets the title, wires the "more" entry, then rebuilds the
 * entries container with one inflated line per board entry: avatar, name, formatted value and an
 * optional follow button. Subclasses only fix the view type, the string resources and whether
 * follow buttons appear. Every click goes to the listener taken from getListener(), together with
 * the view type, so one listener can tell the boards apart.
 */
package cn.brivovia.star.tribe.model.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.star.tribe.model.pojo.BoardBaseUserInfoEx;
import cn.brivovia.star.tribe.model.pojo.BoardData;

import jiuyou.lt.R;

/**
 * One board of the star list: its title, a "more" entry and one line per entry with a follow
 * button. The board's view type is handed to the listener with every click.
 */
public class BoardBaseHolder extends ItemViewHolder<ListDataModel> {

    /** What the star list does with the clicks of a board. */
    public interface OnItemActionListener {
        void onItemClick(Object itemData, int viewType);

        void onAttentionClick(Object itemData, int viewType);

        void onMoreClick(int viewType);
    }

    final int viewType;
    final int titleRes;
    /**
     * A value of 0 leaves each entry's value text empty instead of formatting it.
     */
    final int valueRes;
    final boolean showFollow;

    public BoardBaseHolder(View view, int viewType, int titleRes, int valueRes, boolean showFollow) {
        super(view);
        this.viewType = viewType;
        this.titleRes = titleRes;
        this.valueRes = valueRes;
        this.showFollow = showFollow;
    }

    @Override
    public void onBindData(ListDataModel model, int position) {
        // The holder's listener must implement OnItemActionListener or this cast fails at bind
        // time; every click handler below captures this one reference.
        final OnItemActionListener listener = (OnItemActionListener) getListener();
        getHelper().setText(R.id.tv_board_title, getContext().getString(titleRes));
        getHelper().setOnClickListener(R.id.tv_board_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreClick(viewType);
            }
        });
        ViewGroup entries = (ViewGroup) getHelper().getView(R.id.board_entries);
        // Holders are rebound with other data, so the old lines are removed first; without this a
        // rebound board would keep adding lines.
        entries.removeAllViews();
        // A null board or list leaves the board showing only its title and "more" entry.
        BoardData<?> board = (BoardData<?>) getData();
        if (board == null || board.list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final BoardBaseUserInfoEx entry : board.list) {
            View line = inflater.inflate(R.layout.star_list_board_entry, entries, false);
            ((NGImageView) line.findViewById(R.id.iv_board_logo)).displayImageWithOptions(entry.logoUrl,
                    ImageOptions.userAvatarOptions());
            ((TextView) line.findViewById(R.id.tv_board_name)).setText(entry.name);
            TextView value = (TextView) line.findViewById(R.id.tv_board_value);
            // entry.value is the single format argument, so a value resource with a placeholder
            // and a value of 120 shows that number in its text.
            value.setText(valueRes == 0 ? "" : getContext().getString(valueRes, entry.value));
            TextView follow = (TextView) line.findViewById(R.id.btn_board_follow);
            // Follow is hidden on every line of a board built with showFollow false, and on any
            // entry whose followStatus is 9.
            if (!showFollow || entry.followStatus == 9) {
                follow.setVisibility(View.GONE);
            } else {
                follow.setVisibility(View.VISIBLE);
                follow.setText(followText(entry));
                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAttentionClick(entry, viewType);
                    }
                });
            }
            // The follow button has its own click listener and takes its own taps, so tapping it
            // reports only onAttentionClick, not onItemClick.
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(entry, viewType);
                }
            });
            entries.addView(line);
        }
    }

    /** 1 followed, 3 each other, -99 a free seat to apply for, else follow. */
    private String followText(BoardBaseUserInfoEx entry) {
        // The ucid check comes before the status switch, so a -99 entry shows the apply text even
        // when followStatus is 1 or 3.
        if (entry.ucid == -99L) {
            return getContext().getString(R.string.star_board_apply);
        }
        switch (entry.followStatus) {
            case 1:
                return getContext().getString(R.string.followed);
            case 3:
                return getContext().getString(R.string.each_follow);
            default:
                return getContext().getString(R.string.follow);
        }
    }
}
