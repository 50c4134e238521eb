/*
 * Click listener that calls dismissIfAdded on its FlowerStoreFragment whichever view was clicked.
 */
package cn.brivovia.star.rank;

import android.view.View;

final class FlowerStoreClickListener implements View.OnClickListener {
    final FlowerStoreFragment fragment;

    FlowerStoreClickListener(FlowerStoreFragment flowerStoreFragment) {
        this.fragment = flowerStoreFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismissIfAdded();
    }
}
