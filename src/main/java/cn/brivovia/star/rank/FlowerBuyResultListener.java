/*
 * Handles the reply to the "buy_flower" message sent by FlowerStoreFragment.buyFlower. On success
 * it copies the result flag into the request bundle and refreshes the coin text. It then rebuilds
 * each item's state from the returned counts, passes the bundle back to the fragment and dismisses
 * it. It writes the fragment's buying flag at the end of every reply.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.star.rank.model.pojo.FlowerItemInfo;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfo;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfoEx;

import java.util.List;

class FlowerBuyResultListener extends IResultListener {
    /**
     * Package-private fields of this fragment are read and written directly: itemModel, buying,
     * setCoinCount, setResultBundle.
     */
    final FlowerStoreFragment fragment;
    /**
     * The same bundle that buyFlower sent out, holding "count". The result flag is added before it
     * is handed back.
     */
    final Bundle bundle;

    FlowerBuyResultListener(FlowerStoreFragment fragment, Bundle para) {
        this.fragment = fragment;
        this.bundle = para;
    }

    @Override
    public void onResult(Bundle resultData) {

        // The result is stored into the outgoing bundle whether it is true or false.
        boolean result = resultData.getBoolean("result");
        bundle.putBoolean("result", result);

        if (result) {
            boolean data = resultData != null;
            // The UI is refreshed only while the fragment is still attached to an activity.
            if (data && fragment.isAdded() && fragment.getActivity() != null) {
                UserFlowerInfoEx m = resultData.getParcelable("bundle_data");
                if (m != null) {
                    fragment.setCoinCount(m.getData().getGoldCoin());
                    List<FlowerItemInfo> list = fragment.itemModel.getDataList();
                    // Copies the five fields of the returned data into a fresh UserFlowerInfo, so
                    // updateItemState judges every option against the post-purchase coin and
                    // flower counts.
                    UserFlowerInfo model = new UserFlowerInfo();
                    model.setAutoFlowerInternal(m.getData().getAutoFlowerInternal());
                    model.setAutoGetFlowerTime(m.getData().getAutoGetFlowerTime());
                    model.setFlowerCount(m.getData().getFlowerCount());
                    model.setFlowerPrice(m.getData().getFlowerPrice());
                    model.setGoldCoin(m.getData().getGoldCoin());

                    if (list != null) {
                        for (FlowerItemInfo item : list) {
                            FlowerStoreFragment.updateItemState(item, model);
                        }
                        // Observers are notified once, after all items are updated, so the list
                        // redraws with the new states.
                        fragment.itemModel.notifyObservers();
                    }
                }
            }
            // The bundle is handed back and the dialog is dismissed even when the UI refresh above
            // was skipped.
            fragment.setResultBundle(bundle);
            fragment.dismissIfAdded();
        }

        fragment.buying = false;
    }
}
