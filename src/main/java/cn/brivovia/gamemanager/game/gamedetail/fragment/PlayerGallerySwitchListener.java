/*
 * When the switch view reports position 0, opens the vendor screenshot gallery. It hands over the
 * player gallery's URLs, image records, source page, game id and a forum flag set to true.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.game.gamedetail.view.HorizontalSwitchView;

final class PlayerGallerySwitchListener implements HorizontalSwitchView.OnSwitchListener {

    final PlayerImageGalleryFragment fragment;

    PlayerGallerySwitchListener(PlayerImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSwitched(int i) {
        if (i == 0) {
            Bundle bundleArgs = new Bundle();
            bundleArgs.putStringArrayList("args_url_list", this.fragment.imageUrls);
            // The start index points at the last URL, so 5 URLs give 4; a null list gives -1.
            bundleArgs.putInt("args_index", this.fragment.imageUrls == null ? -1 : this.fragment.imageUrls.size() - 1);
            bundleArgs.putParcelableArrayList("list", this.fragment.imageInfos);
            bundleArgs.putInt("from", this.fragment.fromType);
            bundleArgs.putInt("game_id", this.fragment.gameId);
            bundleArgs.putBoolean("bool", true);
            Framework.getInstance().getNavigator().startFragment(VendorImageGalleryFragment.class.getName(), bundleArgs, true, 2);
        }
    }
}
