/*
 * Handles the add-position button on the guild authority management screen. It records a stat
 * tagged with the guild id, then opens GuildPositionSettingFragment for a result. The only
 * argument passed is the guild id, so that screen starts in create mode.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class AddPositionClickListener implements View.OnClickListener {
    final GuildAuthorityManagementFragment fragment;

    AddPositionClickListener(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StatAggregator.getInstance().addStatWithExtra("btn_addmngpost", "ghsz_zwsz", String.valueOf(fragment.guildId));
        final GuildAuthorityManagementFragment fragment = this.fragment;
        Bundle bundle = new Bundle();
        bundle.putLong("guildId", fragment.guildId);
        fragment.startFragmentForResult(GuildPositionSettingFragment.class.getName(), bundle,
                new IResultListener() {
                    @Override
                    public void onResult(Bundle result) {
                        Bundle bundle = result;
                        // show() runs when no bundle comes back, or when callBackResultCode is -1,
                        // which is Activity.RESULT_OK. That is the value setRefreshResult stores
                        // after a successful create; any other code returns early.
                        if (bundle != null && bundle.getInt("callBackResultCode") != -1) {
                            return;
                        }
                        fragment.show();
                    }
                });
    }
}
