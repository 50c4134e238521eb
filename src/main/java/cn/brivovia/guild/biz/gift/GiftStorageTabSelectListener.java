/*
 * Reacts to tab selection on the gift storage screen. The selected index goes to the fragment's
 * static onTabChanged, and then the keyboard is hidden. Reselecting or unselecting a tab does
 * nothing.
 */
package cn.brivovia.guild.biz.gift;

import cn.brivovia.library.uilib.generic.TabLayout;

final class GiftStorageTabSelectListener implements TabLayout.OnTabSelectedListener {

    final GiftStorageManagementFragment fragment;

    GiftStorageTabSelectListener(GiftStorageManagementFragment giftstoragemanagementfragment) {
        fragment = giftstoragemanagementfragment;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        GiftStorageManagementFragment.onTabChanged(tab.position);
        fragment.hideKeyboard();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
