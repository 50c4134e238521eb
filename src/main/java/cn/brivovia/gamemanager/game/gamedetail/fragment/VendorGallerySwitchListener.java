/*
 * When the switch view reports position 1, opens the player image gallery at index 0. It passes
 * the vendor gallery's image records, URLs, source page and game id, then logs a stat event with
 * the game id.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.game.gamedetail.view.HorizontalSwitchView;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class VendorGallerySwitchListener implements HorizontalSwitchView.OnSwitchListener {

    final VendorImageGalleryFragment fragment;

    VendorGallerySwitchListener(VendorImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSwitched(int i) {
        if (i == 1) {
            Bundle bundleArgs = new Bundle();
            // Here the image records go under "args_url_list" and the URL strings under "list",
            // the reverse of the keys the player-to-vendor switch uses.
            bundleArgs.putParcelableArrayList("args_url_list", this.fragment.imageInfos);
            bundleArgs.putInt("args_index", 0);
            bundleArgs.putStringArrayList("list", this.fragment.imageUrls);
            bundleArgs.putInt("from", this.fragment.fromPage);
            bundleArgs.putInt("game_id", this.fragment.gameId);
            Framework.getInstance().getNavigator().startFragment(PlayerImageGalleryFragment.class.getName(), bundleArgs, true, 2);
            StatAggregator.getInstance().addStatWithExtra("btn_checkugcpic", "zq_wjjt-hddyz", String.valueOf(this.fragment.gameId));
        }
    }
}
