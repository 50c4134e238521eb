/*
 * Binds one flower offer to a store row and sends its button taps to the listener that the holder
 * gets from getListener. onBindData fills the count and cost texts from format strings. It enables
 * the button unless the state is 1 and labels it by state. It then installs a click listener that
 * keeps the item and listener read at this bind.
 */
package cn.brivovia.star.rank.model.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.star.rank.model.pojo.FlowerItemInfo;

import jiuyou.lt.R;

/**
 * A row of the flower store (flower_item_view): how many flowers for how many coins, and the
 * button. State 0 buys, 1 (too many flowers) is disabled, 2 (too few coins) leads to getting coins.
 */
public class FlowerBuyItemHolder extends ItemViewHolder<ListDataModel<FlowerItemInfo>> {

    /** What a row's taps do. */
    public interface OnItemActionListener {
        void onItemSelected(FlowerItemInfo item);

        void onBuyClicked(FlowerItemInfo item);
    }

    private final TextView countView;
    private final TextView costView;
    private final Button buyButton;

    public FlowerBuyItemHolder(View itemView) {
        super(itemView);
        countView = (TextView) itemView.findViewById(R.id.flower_item_count);
        costView = (TextView) itemView.findViewById(R.id.flower_item_cost);
        buyButton = (Button) itemView.findViewById(R.id.flower_item_buy);
    }

    @Override
    public void onBindData(ListDataModel<FlowerItemInfo> model, int position) {
        final FlowerItemInfo item = model.getItem(position);
        countView.setText(getContext().getString(R.string.flower_item_count, item.getFlowerCount()));
        costView.setText(getContext().getString(R.string.flower_item_cost, item.getCostCoinCount()));
        // Only state 1 disables the button. Any other value leaves it enabled, but taps do
        // something only for states 0 and 2.
        buyButton.setEnabled(item.getState() != 1);
        // State 2 shows the get-coins label. Every other state shows the buy label, including the
        // disabled state 1.
        buyButton.setText(item.getState() == 2 ? R.string.flower_item_get_coins : R.string.flower_item_buy);
        // The listener is fetched and cast at bind time, so a listener set later reaches this row
        // only on its next bind. A non-null listener that is not an OnItemActionListener throws
        // ClassCastException here.
        final OnItemActionListener listener = (OnItemActionListener) getListener();
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // State 2 goes to onBuyClicked and state 0 to onItemSelected. The state is read at
                // tap time from the item kept at bind, so a change on that same object steers the
                // tap, while the label and enabling follow only on a rebind.
                if (item.getState() == 2) {
                    listener.onBuyClicked(item);
                } else if (item.getState() == 0) {
                    listener.onItemSelected(item);
                }
            }
        });
    }
}
