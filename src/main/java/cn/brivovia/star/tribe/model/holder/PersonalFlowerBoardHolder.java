/*
 * Fixes the base board to view type 0, the fans title and the flowers value text, with follow
 * buttons shown.
 */
package cn.brivovia.star.tribe.model.holder;

import android.view.View;

import jiuyou.lt.R;

/**
 * The fans flower board (view type 0).
 */
public class PersonalFlowerBoardHolder extends BoardBaseHolder {
    public PersonalFlowerBoardHolder(View view) {
        super(view, 0, R.string.star_board_fans, R.string.star_board_flowers, true);
    }
}
