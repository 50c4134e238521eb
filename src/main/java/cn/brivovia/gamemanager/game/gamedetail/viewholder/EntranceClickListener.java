/*
 * Opens the url of the extension entrance bound to a row when that row is tapped, handing
 * navigation to the app's url helper.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ExtensibilityEntrance;
import cn.brivovia.library.util.AppUtils;

final class EntranceClickListener implements View.OnClickListener {
    final ExtensibilityEntrance entrance;
    final EntranceViewHolder holder;

    EntranceClickListener(EntranceViewHolder viewHolder, ExtensibilityEntrance extensibilityEntrance) {
        this.holder = viewHolder;
        this.entrance = extensibilityEntrance;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(this.entrance.url);
    }
}
