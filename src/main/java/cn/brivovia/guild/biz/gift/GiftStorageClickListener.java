/*
 * Click listener that opens the gift storage fragment's manage view through openManage on every
 * tap.
 */
package cn.brivovia.guild.biz.gift;

import android.view.View;

final class GiftStorageClickListener implements View.OnClickListener {

    final GiftStorageManagementFragment fragment;

    GiftStorageClickListener(GiftStorageManagementFragment giftstoragemanagementfragment) {
        fragment = giftstoragemanagementfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openManage();
    }
}
