/*
 * Opens the star search page when the header search box is tapped. It passes the current bind
 * state and registers SearchPageResultListener for the result.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindStarPresenter;
import cn.brivovia.guild.biz.management.bindstar.presenter.SearchPageResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class SearchClickListener implements View.OnClickListener {
    final BindStarFragment fragment;

    SearchClickListener(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onClick(View view) {
        BindStarPresenter bindStarPresenter = this.fragment.bindStarPresenter;
        Bundle bundle = new Bundle();
        // The search page needs the current bind state so its rows match it. SearchPageResultListener
        // receives the result when that page closes.
        bundle.putBoolean("has_bind_star", bindStarPresenter.hasBindStar);
        Framework.getInstance().getNavigator().startFragmentForResult(StarSearchBindFragment.class.getName(), bundle, new SearchPageResultListener(bindStarPresenter));
        // This click is counted under the bind page source ghgl_bdmx, while the search page's own
        // stats use ghgl_bdmx-ss.
        StatAggregator.getInstance().addStat("btn_search", "ghgl_bdmx");
    }
}
