/*
 * Search page for choosing a star to bind to the guild, built on AbsSearchFragment and supplying
 * its adapter, request and texts. The caller's has_bind_star flag, read in initView, decides the
 * adapter's manageMode. The guild id from GuildManager is stored in ucid for searchStars. Binding
 * runs check, then dialog, then bind, through SearchBindCheckListener, BindConfirmListener and
 * SearchBindResultListener, and the last closes this page on success.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.guild.biz.management.bindstar.adapter.BindStarAdapter;
import cn.brivovia.guild.biz.management.bindstar.model.BindStarRepository;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.base.loader.NextPageLoader;
import cn.brivovia.sns.base.template.AbsSearchFragment;
import cn.brivovia.star.tribe.StarHomeFragmentEx;

import java.util.List;

import jiuyou.lt.R;

/**
 * 搜索绑定明星页
 */
@StatTag(value = "公会搜索明星页")
public class StarSearchBindFragment extends AbsSearchFragment implements BindStarAdapter.BindStarItemListener {

    /**
     * Holds the guild id set by UcidListener. It stays 0 until that callback runs, and
     * createRequest passes it to searchStars.
     */
    long ucid = 0L;
    private boolean hasBindStar = false;

    @Override
    public final BaseListAdapter getAdapter() {
        BindStarAdapter adapter = new BindStarAdapter(getActivity());
        // manageMode mirrors the caller's bind state, so rows behave as on BindStarFragment, where
        // manageMode is true only once a bound star has loaded.
        adapter.manageMode = hasBindStar;
        adapter.listener = this;
        return adapter;
    }

    @Override
    public final void initView(LayoutInflater inflater, ViewGroup container) {
        // Read before super.initView, so the flag is set before the base class setup runs.
        hasBindStar = getBundleArguments().getBoolean("has_bind_star");
        super.initView(inflater, container);
        GuildManager.getInstance().loadGuildId(new UcidListener(this));
    }

    @Override
    public final void onDataLoaded(List data, Bundle bundle, boolean isCache) {
        // The first extra says whether results came back and the second whether a star is bound.
        // For example, a bound guild whose search found nothing logs "n" then "y".
        String arg1 = hasBindStar ? "y" : "n";
        String arg2 = (data == null || data.size() == 0) ? "n" : "y";
        StatAggregator.getInstance().addStatWithExtras("list_searchresult", "ghgl_bdmx-ss", arg2, arg1);
    }

    @Override
    public final void onSearch(String keyword) {
        // An empty keyword is not counted as a new search.
        if (!TextUtils.isEmpty(keyword)) {
            StatAggregator.getInstance().addStat("btn_newsearch", "ghgl_bdmx-ss");
        }
    }

    @Override
    public final NextPageLoader createRequest(String keyword) {
        return BindStarRepository.getInstance().searchStars(ucid, keyword);
    }

    @Override
    public final String getEmptyText() {
        return mApp.getString(R.string.guild_search_star_empty);
    }

    @Override
    public final String getHint() {
        return mApp.getString(R.string.guild_search_star_hint);
    }


    @Override
    public final void onBindClick(final BindStarInfo bindStarInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // Same check as on the list page, with type 1. Here the answer goes to
        // SearchBindCheckListener, which shows the confirm dialog for this star.
        Framework.getInstance().getNavigator().sendMessageForResult("guild_star_checkBind", bundle, new SearchBindCheckListener(this, bindStarInfo));
        StatAggregator.getInstance().addStat("btn_bindstar", "ghgl_bdmx-ss");
    }

    @Override
    public final void onUnbindClick(BindStarInfo bindStarInfo) {
        // On this page the unbind button does not release the star. It opens the star's home
        // fragment with the tab label star_fans_guild.
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", bindStarInfo.ucid);
        bundle.putString("bundle_tab_label", "star_fans_guild");
        Framework.getInstance().getNavigator().startFragment(StarHomeFragmentEx.class.getName(), bundle);
    }
}
