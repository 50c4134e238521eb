/*
 * Opens the image gallery fragment for a tapped normal image and logs the picture stat with the
 * game id.
 */
package cn.brivovia.gamemanager.game.gamedetail.adapter;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.fragment.VendorImageGalleryFragment;
import cn.brivovia.gamemanager.game.gamedetail.model.GameImage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

final class ImageClickListener implements View.OnClickListener {
    final GameImageAdapter adapter;
    final GameImage image;

    ImageClickListener(GameImageAdapter gameImageAdapter, GameImage gameImage) {
        this.adapter = gameImageAdapter;
        this.image = gameImage;
    }

    @Override
    public final void onClick(View view) {

        // The gallery gets only the URLs of the normal images, in the adapter's nonPlayerImages
        // order.
        String[] array = new String[this.adapter.nonPlayerImages.size()];
        for (int i = 0; i < this.adapter.nonPlayerImages.size(); i++) {
            array[i] = this.adapter.nonPlayerImages.get(i).imgUrl;
        }
        Bundle bundle = new Bundle();
        // The start index is this image's place in nonPlayerImages, not its adapter position. With
        // a player entry first, the image at adapter position 2 opens at index 1.
        bundle.putString("args_jsonobject", ToastUtil.toGalleryJson(array, this.adapter.nonPlayerImages.indexOf(this.image)).toString());
        bundle.putInt("from", 0);
        bundle.putInt("game_id", this.adapter.gameId);
        // The bool extra passes whether the adapter found player screenshots.
        bundle.putBoolean("bool", this.adapter.hasPlayerImages);
        Framework.getInstance().getNavigator().startFragment(VendorImageGalleryFragment.class.getName(), bundle, true, 0);
        StatAggregator.getInstance().addStatWithExtra("btn_picture", "xqy_xq", String.valueOf(this.adapter.gameId));
    }
}
