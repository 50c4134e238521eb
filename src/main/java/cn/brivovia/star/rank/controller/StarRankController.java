/*
 * Routes the four message ids listed in ControllerList. One opens the star rank fragment; the
 * others read request arguments from the Bundle and start a flower request on FlowerRequestModel,
 * passing a callback that holds the listener. Gift requests go through handselFlower so that the
 * phone-binding retry can re-enter the same path.
 */
package cn.brivovia.star.rank.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.star.rank.StarRankListPagesFragment;
import cn.brivovia.star.rank.model.FlowerRequestModel;

@ControllerList(value =
        {"to_star_rank_fragment",
         "get_user_flower_info",
         "buy_flower",
         "handsel_flower"})
public class StarRankController extends BaseController
{
    @Override
    public void handleMessage(String nMsgId, Bundle bundle, IResultListener listener)
    {
        if ("to_star_rank_fragment".equals(nMsgId))
        {
            Framework.getInstance().getNavigator().startFragment(StarRankListPagesFragment.class.getName(), bundle, false,
                    2);
        }
        else if ("get_user_flower_info".equals(nMsgId))
        {
            // A null bundle gives ucid 0, which the model sends without a target so the current
            // user's own info is fetched; the value is read as an int under "ucid".
            long ucid = bundle == null ? 0 : bundle.getInt("ucid");
            FlowerRequestModel.getInstance().getUserFlowerInfo(ucid, new FlowerInfoCallback(this, listener));
        }
        else if ("buy_flower".equals(nMsgId))
        {
            int count = bundle.getInt("count");
            FlowerRequestModel.getInstance().buyFlower(count, new BuyFlowerCallback(this, listener, count));
        }
        else if ("handsel_flower".equals(nMsgId))
        {
            // Gifts sent as messages always pass needRefresh false; the bind-phone retry passes
            // the original value along.
            handselFlower(bundle, false, listener);
        }
    }

    final void handselFlower(Bundle bundle, boolean needRefresh, IResultListener listener)
    {
        long ucid = bundle.getLong("ucid");
        int count = bundle.getInt("count");
        // bundle_needBuyFlower defaults to 0 when absent. The request bundle itself goes to the
        // callback for a possible retry.
        int needBuyFlower = bundle.getInt("bundle_needBuyFlower", 0);
        FlowerRequestModel.getInstance().addFlower(ucid, count, needBuyFlower,
                new HandselFlowerCallback(this, needBuyFlower, ucid, count, needRefresh, listener, bundle));
    }
}
