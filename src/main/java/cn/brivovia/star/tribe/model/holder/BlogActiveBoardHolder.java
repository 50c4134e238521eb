package cn.brivovia.star.tribe.model.holder;

import android.view.View;

import jiuyou.lt.R;

/**
 * The tribe's active users board (view type 2).
 */
public class BlogActiveBoardHolder extends BoardBaseHolder {
    public BlogActiveBoardHolder(View view) {
        super(view, 2, R.string.star_board_active, R.string.star_board_activity, true);
    }
}
