/*
 * A board of view type 3 whose value resource is 0, so values stay empty; follow buttons stay
 * shown.
 */
package cn.brivovia.star.tribe.model.holder;

import android.view.View;

import jiuyou.lt.R;

/**
 * The bar administrators board (view type 3).
 */
public class PostBarAdministratorHolder extends BoardBaseHolder {
    public PostBarAdministratorHolder(View view) {
        super(view, 3, R.string.star_board_admins, 0, true);
    }
}
