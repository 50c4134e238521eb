/*
 * Shows an extension entrance row with a logo, a title and a summary, and opens its url on tap.
 * initViews looks up the three views and bindData fills them from the item's data, which must be
 * an ExtensibilityEntrance. initViews therefore has to run before bindData.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.ExtensibilityEntrance;
import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

public final class EntranceViewHolder extends BaseGameDetailViewHolder {
    private NGImageView entranceIcon;
    private TextView summaryView;
    private TextView titleView;

    public EntranceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindData() {
        ExtensibilityEntrance extensibilityEntrance = (ExtensibilityEntrance) this.item.data;
        // A new listener is attached on every bind, so a recycled row opens the url of the
        // entrance it now shows.
        this.itemView.setOnClickListener(new EntranceClickListener(this, extensibilityEntrance));
        this.entranceIcon.displayImageWithOptions(extensibilityEntrance.logoUrl, null);
        this.titleView.setText(extensibilityEntrance.title);
        this.summaryView.setText(extensibilityEntrance.summary);
    }

    @Override
    public final void initViews() {
        this.entranceIcon = (NGImageView) this.itemView.findViewById(R.id.ivEntrance);
        this.titleView = (TextView) this.itemView.findViewById(R.id.tvTitle);
        this.summaryView = (TextView) this.itemView.findViewById(R.id.tvDesc);
    }
}
