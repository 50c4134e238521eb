/*
 * Holds the views of a player image row: a count label, a description label and their container.
 * They are found once in the constructor and exposed as public fields for other code to fill.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;
import android.widget.TextView;

import jiuyou.lt.R;

public final class PlayerImageViewHolder extends PlayerBaseViewHolder {
    public View container;
    public TextView countView;
    public TextView descView;

    public PlayerImageViewHolder(View view) {
        super(view);
        this.countView = (TextView) view.findViewById(R.id.player_img_count_tv);
        this.descView = (TextView) view.findViewById(R.id.player_img_desc_tv);
        this.container = view.findViewById(R.id.player_img_ll);
    }
}
