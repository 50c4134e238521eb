/*
 * Pager adapter for the gift storage screen that takes each tab title from the owning fragment's
 * pageTitles list.
 */
package cn.brivovia.guild.biz.gift;

import android.support.v4.app.FragmentManager;

import cn.brivovia.guild.biz.gift.adapter.GuildFragmentPagerAdapter;

final class GiftStoragePagerAdapter extends GuildFragmentPagerAdapter {

    final GiftStorageManagementFragment fragment;

    GiftStoragePagerAdapter(GiftStorageManagementFragment giftstoragemanagementfragment, FragmentManager fragmentmanager) {
        super(fragmentmanager);
        fragment = giftstoragemanagementfragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Returns null instead of throwing when the titles are not set yet or the position is past
        // the end, e.g. position 3 with three titles.
        if (fragment.pageTitles == null || position >= fragment.pageTitles.size()) {
            return null;
        }
        return (CharSequence) fragment.pageTitles.get(position);
    }
}
