/*
 * Click listener that calls the gift search fragment's cancelSearch on every tap; the clicked view
 * itself is ignored.
 */
package cn.brivovia.guild.biz.gift;

import android.view.View;

final class GiftSearchCancelClickListener implements View.OnClickListener {

    final GiftSearchFragment fragment;

    GiftSearchCancelClickListener(GiftSearchFragment giftsearchfragment) {
        fragment = giftsearchfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.cancelSearch();
    }
}
