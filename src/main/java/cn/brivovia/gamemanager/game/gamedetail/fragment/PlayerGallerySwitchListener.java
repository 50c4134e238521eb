package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.game.gamedetail.view.HorizontalSwitchView;

final class PlayerGallerySwitchListener implements HorizontalSwitchView.OnSwitchListener {

    final PlayerImageGalleryFragment f;

    PlayerGallerySwitchListener(PlayerImageGalleryFragment fragment) {
        this.f = fragment;
    }

    @Override
    public final void onSwitched(int i) {
        // Switch 0 reopens the vendor gallery at its last image, with "bool" set so it can switch
        // back here. For example, 5 URLs give index 4, and an empty list gives -1.
        if (i == 0) {
            Bundle bundleArgs = new Bundle();
            bundleArgs.putStringArrayList("args_url_list", this.f.imageUrls);
            bundleArgs.putInt("args_index", this.f.imageUrls == null ? -1 : this.f.imageUrls.size() - 1);
            bundleArgs.putParcelableArrayList("list", this.f.imageInfos);
            bundleArgs.putInt("from", this.f.fromType);
            bundleArgs.putInt("game_id", this.f.gameId);
            bundleArgs.putBoolean("bool", true);
            Framework.getInstance().getNavigator().startFragment(VendorImageGalleryFragment.class.getName(), bundleArgs, true, 2);
        }
    }
}
