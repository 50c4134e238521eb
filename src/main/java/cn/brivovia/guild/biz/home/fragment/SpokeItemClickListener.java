/*
 * Handles taps on the spokesman list. In multi-select mode, a tap on a selected row disables the
 * confirm control and refreshes the list, and a tap on any other row stores it as selectedIndex
 * and passes it to selectSpoke. Outside that mode, a selected row either refreshes the list or
 * shows a limit toast, and an unselected row opens the business card page for that item's ucid.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.home.modle.Star;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class SpokeItemClickListener implements AdapterView.OnItemClickListener {
    final SpokeSettingFragment fragment;

    SpokeItemClickListener(SpokeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.isMultiSelectMode()) {
            if (SpokeSettingFragment.isSelected(parent, position)) {
                SpokeSettingFragment.setConfirmEnabled(fragment, false);
                SpokeSettingFragment.refreshSpokes(fragment);
            } else {
                fragment.selectedIndex = position;
                SpokeSettingFragment.selectSpoke(fragment, position);
            }
        } else if (SpokeSettingFragment.isSelected(parent, position)) {
            // With maxSpokeCount 3 and four entries selected, 4 - 1 >= 3 shows the toast; with
            // three selected, 2 < 3 refreshes the list.
            if (fragment.selectedList.size() - 1 >= fragment.maxSpokeCount) {
                ToastUtil.showToast(R.string.guild_star_up_to_max);
            } else {
                SpokeSettingFragment.refreshSpokes(fragment);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", ((Star) fragment.adapter.getItem(position)).ucid);
            Framework.getInstance().getNavigator().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        }
    }
}
