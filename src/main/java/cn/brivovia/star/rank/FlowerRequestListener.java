/*
 * Handles the coin list request started by FlowerBuyListener by opening the page of the first
 * entry with type 1 and then dismissing the store fragment. On a request error it only dismisses.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCoinCWInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

final class FlowerRequestListener implements RequestManager.RequestFinishListener {
    final FlowerBuyListener buyListener;

    FlowerRequestListener(FlowerBuyListener flowerBuyListener) {
        this.buyListener = flowerBuyListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        ArrayList<UserCoinCWInfo> list = bundle.getParcelableArrayList("list");
        // A null or empty list neither switches page nor dismisses the fragment.
        if (list != null) {
            if (list.size() > 0) {
                // Keeps its empty initial value if no entry has type 1 or the first such entry is
                // disabled, and switchToPage is called either way.
                String string = "";
                // Only the first entry of type 1 counts; its URL is used when it is enabled
                for (UserCoinCWInfo userCoinCWInfo : list) {
                    if (userCoinCWInfo.type != 1) {
                        continue;
                    }
                    if (userCoinCWInfo.enabled) {
                        string = userCoinCWInfo.gotoUrl;
                    }
                    break;
                }
                AppUtils.switchToPage((String) null, (JSONObject) null, string);
                this.buyListener.fragment.dismissIfAdded();
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        // Any request error closes the store fragment without navigating.
        this.buyListener.fragment.dismissIfAdded();
    }
}
