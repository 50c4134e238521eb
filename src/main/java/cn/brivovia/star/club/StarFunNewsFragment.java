/*
 * Shows star content as a multi-tab web page. onCreate builds seven tabs, each pairing a
 * string-resource title with a type id equal to its position. getTabLayout turns each tab into a
 * WebPageTabInfo whose URL carries that type id, and the first tab is forced selected once the
 * view exists. Switching tabs records the tab title as a behavior stat and reports a short page
 * code through StatReporter. The share action packs a title, text, link and icon for doShare.
 */
package cn.brivovia.star.club;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.webFragment.MultiTabWebFragment;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageTabInfo;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.share.controller.NGShareParam;
import cn.brivovia.star.util.StarRouter;
import cn.brivovia.star.util.StatReporter;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * <p>资讯页面<p>
 */
@StatTag("明星精彩内容页")
public class StarFunNewsFragment extends MultiTabWebFragment {

  /**
   * Title and type id for each tab, in display order. It is null until onCreate runs, so
   * getTabLayout and onTabChanged depend on onCreate having been called first.
   */
  private List<NewsTab> tabs4;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tabs4 = new ArrayList<>();
    tabs4.add(new NewsTab(mApp.getResources().getString(R.string.star_wonderful_details_all), 0));
    tabs4.add(new NewsTab(mApp.getResources().getString(R.string.star_wonderful_details_sole), 1));
    tabs4.add(new NewsTab(mApp.getResources().getString(R.string.star_wonderful_details_online), 2));
    tabs4.add(new NewsTab(mApp.getResources().getString(R.string.star_wonderful_details_starbuck), 3));
    tabs4.add(new NewsTab(mApp.getResources().getString(R.string.star_wonderful_details_fire), 4));
    tabs4.add(new NewsTab(mApp.getResources().getString(R.string.star_wonderful_details_offline), 5));
    tabs4.add(new NewsTab(mApp.getResources().getString(R.string.star_wonderful_details_generalize), 6));
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // select the first tab
    TabLayout tabLayout = this.tabLayout;
    // Resets and redraws only when another tab is selected, so a view already on the first tab is
    // not refreshed again.
    if (tabLayout.selectedPosition != 0) {
      tabLayout.selectedPosition = 0;
      tabLayout.refreshTabs();
    }
  }

  /**
   * Supplies the localized page title from resources.
   */
  @Override public final CharSequence canLoadMore() {
    return mApp.getResources().getString(R.string.star_fun_new_fragment_title);
  }

  @Override public MenuConfig getMenuInfo() {
    MenuConfig menuConfig = super.getMenuInfo();
    menuConfig.favoriteAction = this;
    return menuConfig;
  }

  @Override
  public final List<WebPageTabInfo> getTabLayout() {
    String url;
    List<WebPageTabInfo> list = new ArrayList<>();
    for (int i = 0; i < tabs4.size(); i++) {
      String title = tabs4.get(i).title;
      int typeId = tabs4.get(i).typeId;
      // For the fourth tab the type id is 3, which gives baseUrl +
      // "/star/club/article.html?type=3".
      url = baseUrl + "/star/club/article.html?type=" + typeId;

      WebPageTabInfo webPageTabInfo = new WebPageTabInfo();
      webPageTabInfo.order = i;
      webPageTabInfo.pageTitle = title;
      webPageTabInfo.pageUrl = url;
      list.add(webPageTabInfo);
    }
    return list;
  }

  private static final class NewsTab{
    public String title;
    public int typeId;

    public NewsTab(String title, int typeId) {
      this.title = title;
      this.typeId = typeId;
    }
  }

  @Override public final void onTabChanged(int index) {
    // An index past the end of the list skips the behavior stat, but the page-code report below
    // still runs.
    if (tabs4 != null && index < tabs4.size() && tabs4.get(index) != null) {
      BehaviorStat.getInstance().addDoWhatStat(tabs4.get(index).title);
    }
    String pageName = "";
    // Maps positions 0 to 6 onto fixed page codes; any other index leaves pageName empty. Example:
    // index 2 reports "xshd", which StatReporter.reportSyjh sends with action pg_content and a1
    // "syjh_jcnr".
    switch (index) {
      case 0:
        pageName = "qb";
        break;
      case 1:
        pageName = "djzx";
        break;
      case 2:
        pageName = "xshd";
        break;
      case 3:
        pageName = "xbjh";
        break;
      case 4:
        pageName = "hbht";
        break;
      case 5:
        pageName = "xxhd";
        break;
      case 6:
        pageName = "tggg";
        break;
    }
    StatReporter.reportSyjh("pg_content", "_jcnr", pageName);
  }

  @Override public void share() {
    NGShareParam params = new NGShareParam();
    params.title = getString(R.string.star_fun_news_share_title);
    // The non-greedy pattern removes every span from < to the next >, including spans that cross
    // line breaks, so only plain text is shared.
    String s = getString(R.string.star_rank_share_content).replaceAll("<(.|\n)*?>", "");
    params.content = s;
    params.shareUrl = StarRouter.getShareUrl();
    params.iconUrl = "http://images.example/2015/12/10/11595252.png";
    doShare(params);
  }
}
