package cn.brivovia.star.tribe.model.holder;

import android.view.View;

import jiuyou.lt.R;

/**
 * The guild flower board (view type 1); guilds have no follow button.
 */
public class GuildFlowerBoardHolder extends BoardBaseHolder {
    public GuildFlowerBoardHolder(View view) {
        super(view, 1, R.string.star_board_guilds, R.string.star_board_flowers, false);
    }
}
