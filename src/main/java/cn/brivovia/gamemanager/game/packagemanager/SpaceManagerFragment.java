/*
 * Hosts a two-tab pager for package management: page 0 is PkgsFragment and page 1 is
 * PacketManagerFragment, each created by class name through reflection. Selecting the data tab
 * broadcasts the start-scanning notification that PacketManagerFragment subscribes to. On the
 * first tab, back stops a running external-storage scan before the page can be left.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.TabLayout;

import jiuyou.lt.R;

@StatTag(value = "游戏安装包管理主界面")
public class SpaceManagerFragment extends BaseViewPagerFragmentWrapper {
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab titles follow the page order used by getFragmentByPosition, and the header
        // reuses the first title.
        this.mTabTitles = new String[]{SpaceManagerFragment.this.mApp.getString(R.string.sliding_menu_packet_manager), SpaceManagerFragment.this.mApp.getString(R.string.sliding_menu_data_packet_manager)};
    }

    public void createHeaderView(LinearLayout headerView) {
        super.createHeaderView(headerView);
        getHeaderbar().setTitleText(getString(R.string.sliding_menu_packet_manager));
    }

    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        // Each tab records a stat; only tab 1 also sends the start-scanning notification, which
        // PacketManagerFragment ignores while its own scanning flag is set.
        if (tab.position == 0) {
            StatAggregator.getInstance().addStat("tab_apkmng", "azbgl");
        } else if (tab.position == 1) {
            StatAggregator.getInstance().addStat("tab_dataapkmng", "sjbgl");
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_start_scanning_packet"));
        }
    }

    public void initSearchView(View searchView) {
    }

    public boolean goBack() {
        // While the package tab is scanning, back stops the scan instead of leaving
        if ((this.mViewPager.getCurrentItem() == 0) && (((PkgsFragment) this.mViewPager.getAdapter().instantiateItem(this.mViewPager, 0)).scanning)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("stop_scanning_external_storage", true);
            // Returning true consumes the back press, so the page stays open while the scan is
            // told to stop.
            sendNotification("base_biz_stop_scanning_external_storage", bundle);
            return true;
        }
        return super.goBack();
    }

    public BaseFragment getFragmentByPosition(int position) {
        // Position 0 gives PkgsFragment; case 1 has no statements and leaves the switch to load
        // PacketManagerFragment; any other position returns null.
        switch (position) {
            default:
                return null;
            case 0:
                return loadFragment(PkgsFragment.class.getName());
            case 1:
        }
        return loadFragment(PacketManagerFragment.class.getName());
    }

    /** Creates the page's fragment by its class name and hands it the navigator. */
    private BaseFragment loadFragment(String className) {
        // Needs a public no-argument constructor; any failure is rethrown as an
        // IllegalStateException whose message is the class name.
        try {
            BaseFragment fragment = (BaseFragment) Class.forName(className).newInstance();
            fragment.setEnvironment(getEnvironment());
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException(className, e);
        }
    }
}
