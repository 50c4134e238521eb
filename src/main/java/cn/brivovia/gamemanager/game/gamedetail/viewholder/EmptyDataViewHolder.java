/*
 * Placeholder item holder for empty data. initViews writes a fixed description into its text view,
 * and bindData does nothing, so the text stays the same whatever item is bound.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * 空数据时的占位 ViewHolder。
 */
public final class EmptyDataViewHolder extends BaseGameDetailViewHolder {
    TextView descriptionView;

    public EmptyDataViewHolder(View view) {
        super(view);
    }

    @Override
    public final void initViews() {
        descriptionView = (TextView) itemView.findViewById(R.id.game_detail_description);
        descriptionView.setText("这个是空数据Adapter。");
    }

    @Override
    public final void bindData() {
    }
}
