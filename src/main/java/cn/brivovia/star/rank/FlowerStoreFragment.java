/*
 * Dialog that offers one, two or three flowers for purchase, each priced and rated from the
 * UserFlowerInfo passed in the arguments. FlowerBuyListener calls buyFlower, which sends
 * "buy_flower". FlowerBuyResultListener then reads itemModel, calls setCoinCount and
 * updateItemState, and clears buying. updateItemState is shared with that listener, so the same
 * cap and coin rules apply both when the dialog opens and after a purchase.
 */
package cn.brivovia.star.rank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.component.adapter.ListViewAdapter;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.star.rank.model.holder.FlowerBuyItemHolder;
import cn.brivovia.star.rank.model.pojo.FlowerItemInfo;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

@cn.brivovia.library.stat.StatPage(value = "明星鲜花商店")
public class FlowerStoreFragment extends BaseDialogFragment {
    private View rootView;
    private Context context;
    private TextView titleView;
    private TextView coinTipsView;
    private ImageView closeButton;
    private ListView flowerListView;
    /**
     * Package-private so FlowerBuyResultListener can re-evaluate the items. It stays null when the
     * dialog is dismissed for missing data.
     */
    ListDataModel<FlowerItemInfo> itemModel;
    /**
     * Set in buyFlower and cleared by FlowerBuyResultListener after each reply.
     */
    boolean buying;
    /**
     * An argument value of 1 selects the buy-for-another title; any other value keeps the default
     * title.
     */
    int from = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only once; later onCreateView calls return the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.flower_store_layout, container, false);
            // Strings are resolved through the application context rather than the activity.
            context = BrivoViaClientApplication.getInstance();
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            coinTipsView = (TextView) rootView.findViewById(R.id.tv_coin_tips);
            closeButton = (ImageView) rootView.findViewById(R.id.btn_close);
            flowerListView = (ListView) rootView.findViewById(R.id.lv_flower);
            closeButton.setOnClickListener(new FlowerStoreClickListener(this));
            Bundle arg = getBundleArguments();
            UserFlowerInfo model = arg.getParcelable("bundle_data");
            from = arg.getInt("from", 0);
            // Without purchase data, the dialog dismisses itself but still returns the inflated
            // view, and no adapter is set.
            if (model == null) {
                dismissIfAdded();
                return rootView;
            }

            titleView.setText(from==1?context.getString(R.string.buy_flower_to_other):context.getString(R.string.buy_flower_title));
            setCoinCount(model.getGoldCoin());
            List<FlowerItemInfo> data = new ArrayList<FlowerItemInfo>(3);
            data.add(createFlowerItem(1, model));
            data.add(createFlowerItem(2, model));
            data.add(createFlowerItem(3, model));

            itemModel = new ListDataModel<FlowerItemInfo>();
            // No observers exist yet, so the list is stored without notifying; the adapter below
            // picks it up.
            itemModel.setDataListNoNotify(data);
            flowerListView.setAdapter(new ListViewAdapter<FlowerItemInfo>(getActivity(), itemModel, R.layout.flower_item_view, FlowerBuyItemHolder.class, new FlowerBuyListener(this)));
        }
        return rootView;
    }

    final void buyFlower(FlowerItemInfo item) {
        buying = true;
        Bundle bundle = new Bundle();
        bundle.putInt("count", item.getFlowerCount());
        // The bundle travels to the listener, which adds "result" and returns it through
        // setResultBundle.
        Framework.getInstance().getNavigator().sendMessageForResult("buy_flower", bundle, new FlowerBuyResultListener(this, bundle));
    }

    final void dismissIfAdded() {
        if (isAdded() && getActivity() != null) {
            dismiss();
        }
    }

    final void setCoinCount(int coin) {
        coinTipsView.setText(context.getString(R.string.has_coin, coin));
    }

    private static FlowerItemInfo createFlowerItem(int flowerCount, UserFlowerInfo model) {
        FlowerItemInfo item = new FlowerItemInfo();
        item.setFlowerCount(flowerCount);
        // Cost scales linearly: a price of 10 gives 10, 20 and 30 coins for the three options.
        item.setCostCoinCount(model.getFlowerPrice() * flowerCount);
        updateItemState(item, model);
        return item;
    }

    /**
     * The cap check comes first, so an option that would exceed 3 flowers gets state 1 even when
     * coins are also short. Example: holding 2 flowers, the 2-flower option gives 4 > 3, so state
     * 1. Holding 1 flower with 15 coins and price 10, the 2-flower option gives 3, which is within
     * the cap, but cost 20 > 15, so state 2.
     */
    static void updateItemState(FlowerItemInfo item, UserFlowerInfo model) {
        if ((item.getFlowerCount() + model.getFlowerCount())  > 3) {
            item.setState(1);
        } else if (model.getGoldCoin() < item.getCostCoinCount()) {
            item.setState(2);
        } else {
            item.setState(0);
        }
    }

}
