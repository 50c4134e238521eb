/*
 * Click listener that runs the gift search fragment's search on every tap; the clicked view itself
 * is ignored.
 */
package cn.brivovia.guild.biz.gift;

import android.view.View;

final class GiftSearchActionClickListener implements View.OnClickListener {

    final GiftSearchFragment fragment;

    GiftSearchActionClickListener(GiftSearchFragment giftsearchfragment) {
        fragment = giftsearchfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.search();
    }
}
