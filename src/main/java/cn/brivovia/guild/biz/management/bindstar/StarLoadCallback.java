/*
 * Continues loadGuildStar once the guild id is known. It gives the fragment's list presenter a
 * star list pager for that guild and starts a load, whose result reaches
 * BindStarFragment.onDataLoaded.
 */
package cn.brivovia.guild.biz.management.bindstar;

import cn.brivovia.guild.biz.management.bindstar.model.BindStarRepository;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindStarPresenter;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.sns.base.template.presenter.ListPresenter;

final class StarLoadCallback implements GuildManager.GuildIdListener {
    final BindStarFragment fragment;

    StarLoadCallback(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onGuildId(long guildId) {
        ListPresenter listPresenter = this.fragment.presenter;
        BindStarPresenter bindStarPresenter = this.fragment.bindStarPresenter;
        // The loader is replaced on every callback, so each retry or reload asks the repository
        // for a new pager instead of continuing the old one.
        listPresenter.setLoader(BindStarRepository.getInstance().getStarListPager(guildId));
        this.fragment.presenter.loadData(true, true);
    }
}
