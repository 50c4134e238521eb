/*
 * Handles item actions from the flower store list for FlowerStoreFragment, where selecting an item
 * either returns its count as a result or starts a purchase. The buy action fetches a coin list
 * instead, and FlowerRequestListener handles its result.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;

import cn.brivovia.star.rank.model.holder.FlowerBuyItemHolder;
import cn.brivovia.star.rank.model.pojo.FlowerItemInfo;
import cn.brivovia.library.network.net.api.CoinCwListRequest;

final class FlowerBuyListener implements FlowerBuyItemHolder.OnItemActionListener {
    final FlowerStoreFragment fragment;

    FlowerBuyListener(FlowerStoreFragment flowerStoreFragment) {
        this.fragment = flowerStoreFragment;
    }

    @Override
    public final void onItemSelected(FlowerItemInfo flowerItemInfo) {
        // When the fragment's from value is 1, selecting returns a bundle with the flower count
        // and result true and then dismisses, without buying.
        if (this.fragment.from == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("count", flowerItemInfo.getFlowerCount());
            bundle.putBoolean("result", true);
            this.fragment.setResultBundle(bundle);
            this.fragment.dismissIfAdded();
            return;
        }
        // No purchase starts while the fragment's buying flag is set.
        if (!this.fragment.buying) {
            this.fragment.buyFlower(flowerItemInfo);
        }
    }

    @Override
    public final void onBuyClicked(FlowerItemInfo flowerItemInfo) {
        // Items whose state is 1 trigger no request.
        if (flowerItemInfo.getState() != 1) {
            new CoinCwListRequest().execute(new FlowerRequestListener(this));
        }
    }
}
