/*
 * Logs a stat for the chosen search tab and counts tab selections in shared preferences under
 * key_group_show_times. It shows zoneGuiderView while fewer than three earlier selections have
 * been counted. Reselection and unselection do nothing.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.SharedPreferences;
import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.TabLayout;

final class ZoneTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final SearchGroupWithZoneResultFragment owner;
    final SharedPreferences preferences;

    ZoneTabSelectedListener(SearchGroupWithZoneResultFragment searchGroupWithZoneResultFragment, SharedPreferences sharedPreferences) {
        this.owner = searchGroupWithZoneResultFragment;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int i = tab.position;
        // Only positions 0 and 1 log a stat. Any other tab index logs nothing but still updates
        // the counter.
        if (i == 0) {
            StatAggregator.getInstance().addStatWithExtra("tab_grptype", "imssqyjg_all", "quanfu");
        } else if (1 == i) {
            StatAggregator.getInstance().addStatWithExtra("tab_grptype", "imssqyjg_all", "qufu");
        }
        this.owner.showTimes = this.preferences.getInt("key_group_show_times", 0);
        // The stored value goes into showTimes before the increment is saved. So the first
        // selection sees 0, the third sees 2 and still shows the guide, and the fourth sees 3 and
        // hides it. commit writes synchronously.
        this.preferences.edit().putInt("key_group_show_times", this.owner.showTimes + 1).commit();
        // the guide is only shown the first few times
        if (this.owner.showTimes < 3) {
            this.owner.zoneGuiderView.setVisibility(View.VISIBLE);
        } else {
            this.owner.zoneGuiderView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
