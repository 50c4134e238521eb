/*
 * Hosts a two-tab pager: the download manager at position 0 and the upgrade list at position 1.
 * Tab titles show counts taken from notifications. getFragmentByPosition builds the pages through
 * the module entry and remembers them in mPageFragments, so tab selection and header taps can
 * reach them. onResume chooses the starting tab from the fragment arguments.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.game.mygame.GameInfoExecutor;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载升级管理的容器
 */
@EventSubscriber(value = {
        "base_biz_update_upgrade_app_count",
        "base_biz_my_games_download_app_count",
        "base_biz_search_upgrade_game_complete_switch_tab"
})
@StatTag(value = "游戏下载更新")
public class DownloadUpgradeFragment extends BaseViewPagerFragmentWrapper {

    // Last record count read from DownloadRecordDao; -1 until the first download-count
    // notification.
    private int downloadCount = -1;
    private int highlightColor;
    private boolean tabSwitched = false;
    // Last page fragment handed to the pager for each tab position.
    private final BaseFragment[] mPageFragments = new BaseFragment[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabTitles = new String[]{mApp.getString(R.string.mygame_nav_top_item_name_2),
                mApp.getString(R.string.mygame_nav_top_item_name_3)};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Colour of the count suffix on tab titles. It is set here, so it is ready before count
        // notifications update the tabs.
        highlightColor = getResources().getColor(R.color.top_nav_tips_num_color);
        // Asks listeners to hide the download-number tip, with a count of 0, each time the view is
        // created.
        Bundle downCount = new Bundle();
        downCount.putInt("bundle_download_num_tips", 0);
        Framework.getInstance().getNavigator().sendNotification(
                Notification2.create("base_biz_hide_download_num_tips", downCount));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderBar.setTitleText(getResources().getString(R.string.title_more_popup_menu_download_upgrade));
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotify(Notification2 notification) {
        // 更新可升级数量
        if ("base_biz_update_upgrade_app_count".equals(notification.id)) {
            // The upgrade count comes from the bundle. Counts of 0 or less show the bare title.
            int newValue = notification.bundle
                    .getInt("count");
            String title = getString(R.string.mygame_nav_top_item_name_3);
            if (newValue > 0) {
                SpannableStringBuilder t = new SpannableStringBuilder(title + "(" + newValue + ")");
                // The highlight span starts at the fixed index 4 and runs to the end. With a
                // four-character title and count 3, exactly "(3)" is coloured.
                t.setSpan(new ForegroundColorSpan(highlightColor), 4, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTab.getTabAt(1).setText(t);
            } else {
                mTab.getTabAt(1).setText(title);
            }
        }
        // 更新已下载数量
        else if ("base_biz_my_games_download_app_count".equals(
                notification.id)) {
            // The bundle's count is not read here; the title shows the DAO's current record count
            // instead.
            this.downloadCount = InstanceCache.getOrCreate(DownloadRecordDao.class).getCount();
            int newValue = downloadCount;
            String title = getString(R.string.mygame_nav_top_item_name_2);
            if (newValue > 0) {
                SpannableStringBuilder t = new SpannableStringBuilder(title + "(" + newValue + ")");
                t.setSpan(new ForegroundColorSpan(highlightColor), 4, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTab.getTabAt(0).setText(t);
            } else {
                mTab.getTabAt(0).setText(title);
            }
        }
        // 搜索升级游戏完成后，切换到下载管理tab
        else if ("base_biz_search_upgrade_game_complete_switch_tab".equals(notification.id)) {
            mViewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void createViewPager(LinearLayout contentView) {
        super.createViewPager(contentView);
    }

    // Positions other than 0 and 1 return null and are not remembered.
    @Override
    public BaseFragment getFragmentByPosition(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = loadFragment(DownLoadManagerFragment.class.getName());
                break;
            case 1:
                fragment = loadFragment(MyGamesUpgradeFragment.class.getName());
                Bundle params = getBundleArguments();
                // 指定了游戏id时才传递参数
                if (params != null &&
                        params.getInt("game_id") != 0) {
                    fragment.setBundleArguments(params);
                }
                break;
        }
        if (fragment != null) {
            // Remembered for onTabSelected and scrollToTop; a later call for the same position
            // overwrites the entry.
            mPageFragments[position] = fragment;
        }
        return fragment;
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getBundleArguments();
        int tabIndex = 0;
        // The tab is chosen from args_tab_index first, then h5Params JSON, then url, defaulting to
        // 0. The arguments bundle must not be null.
        if (bundle.containsKey("args_tab_index")) {
            tabIndex = getBundleArguments().getInt("args_tab_index");
        } else {
            if (bundle.containsKey("h5Params")) {
                String params = bundle.getString("h5Params");
                if (params != null) {
                    try {
                        JSONObject fromH5 = new JSONObject(params);
                        // The H5 tabIndex is one-based, so 1 gives tab 0 and 2 gives tab 1;
                        // without the key the default 1 gives tab 0.
                        tabIndex = ToastUtil.optInt(fromH5, "tabIndex", 1) - 1;
                    } catch (JSONException e) {
                        // Malformed JSON is logged and the tab stays 0.
                        StatLogger.logError(e);
                    }
                }
            } else if (bundle.containsKey("url")) {
                tabIndex = AppUtils.getTabIndex(bundle.getString("url"));
            }
        }
        // Indexes outside 0..1 leave the current page; for example, an H5 tabIndex of 0 gives -1.
        if (tabIndex >= 0 && tabIndex < 2) {
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void initSearchView(View view) {

    }

    @Override
    public void onHeaderTitleClick() {
        this.scrollToTop();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.position;
        // 已下载
        if (position == 0) {
            StatAggregator.getInstance().incrementCount("tab_mygame`zxgl``");
            StatAggregator.getInstance().addStat("tab_downmanager", "xzgx");
            tabSwitched = true;
        } else if (position == 1) {
            StatAggregator.getInstance().incrementCount("tab_mygame`ksjyx``");
            StatAggregator.getInstance().addStat("tab_upgrademanager", "xzgx");
            tabSwitched = true;

            // Switching to the upgrade tab collapses any open row in the download list. It then
            // sends cmd 2 to GameInfoExecutor over IPC.
            if (mPageFragments[0] != null) {
                ((DownLoadManagerFragment) mPageFragments[0]).refreshIfResumed();
            }
            Bundle bundle = new Bundle();
            int cmd = 2;
            bundle.putInt("cmd", cmd);
            IpcDispatcher.getInstance().send(GameInfoExecutor.class, null, bundle);
        }
    }

    @Override
    public void scrollToTop() {
        // On tab 0 a header tap only collapses expanded rows; on tab 1 it scrolls the upgrade list
        // to the top.
        int position = mViewPager.getCurrentItem();
        if (position == 0) {
            if (mPageFragments[0] != null) {
                ((DownLoadManagerFragment) mPageFragments[0]).refreshIfResumed();
            }
        } else if (position == 1) {
            if (mPageFragments[1] != null) {
                ((MyGamesUpgradeFragment) mPageFragments[1]).scrollToTop();
            }
        }
    }

    /** Makes the tab page through this fragment's module, with its navigator. */
    private BaseFragment loadFragment(String className) {
        BaseFragment fragment = getModuleEntry().createFragment(className);
        fragment.setEnvironment(getEnvironment());
        return fragment;
    }
}
