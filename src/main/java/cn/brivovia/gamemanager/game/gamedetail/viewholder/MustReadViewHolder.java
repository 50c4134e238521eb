/*
 * Shows the player must-read description text. initViews finds the text view and bindData fills it
 * from the item's PlayerMustReadInfo, so initViews must run first.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.PlayerMustReadInfo;

import jiuyou.lt.R;

public final class MustReadViewHolder extends BaseGameDetailViewHolder {
    TextView descriptionView;

    public MustReadViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindData() {
        this.descriptionView.setText(((PlayerMustReadInfo) this.item.data).description);
    }

    @Override
    public final void initViews() {
        this.descriptionView = (TextView) this.itemView.findViewById(R.id.game_detail_description);
    }
}
