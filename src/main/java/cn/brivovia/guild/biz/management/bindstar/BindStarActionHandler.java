/*
 * Handles the bind and unbind buttons on the rows of BindStarFragment's list. A bind tap sends the
 * guild_star_checkBind message with type 1. BindCheckResultListener then takes over, holding the
 * fragment's presenter and activity plus the row's star name and ucid. An unbind tap only opens
 * that star's home page. Both handlers read the fragment's bindStarPresenter, so they need
 * initView to have set it.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.management.bindstar.adapter.BindStarAdapter;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindStarPresenter;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindCheckResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class BindStarActionHandler implements BindStarAdapter.BindStarItemListener {
    final BindStarFragment fragment;

    BindStarActionHandler(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onBindClick(BindStarInfo bindStarInfo) {
        BindStarPresenter bindStarPresenter = this.fragment.bindStarPresenter;
        FragmentActivity activity = this.fragment.getActivity();
        long ucid = bindStarInfo.ucid;
        String userName = bindStarInfo.userName;
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // Same check-then-confirm flow as the search page, with type 1. The answer is handled by
        // BindCheckResultListener, and the stat is counted under the list source.
        Framework.getInstance().getNavigator().sendMessageForResult("guild_star_checkBind", bundle, new BindCheckResultListener(bindStarPresenter, activity, userName, ucid));
        StatAggregator.getInstance().addStat("btn_bindstar", "ghgl_bdmx-lb");
    }

    @Override
	public final void onUnbindClick(BindStarInfo bindStarInfo) {
        BindStarPresenter bindStarPresenter = this.fragment.bindStarPresenter;
        // The list's unbind button releases nothing here. It makes the same static openStarHome
        // call as tapping the bound star in the header.
        BindStarPresenter.openStarHome(bindStarInfo.ucid);
    }
}
