/*
 * Base for tabbed pager pages. The first onCreateView takes the ViewPager from the parent class,
 * builds a vertical layout of header bar, search bar, tab strip and pager, links the tabs to the
 * pager and picks the starting tab from the arguments; later calls detach and return the same root
 * view. The page count and titles come from mTabTitles, and each page's fragment comes from the
 * subclass's getFragmentByPosition. Header clicks arrive through HeaderClickListener and tab
 * events through ForwardingTabListener, and the header's right button opens the shared popup menu
 * with this page's menu config and list.
 */
package cn.brivovia.framework.adapter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.util.IdGenerator;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.genericframework.ui.BaseViewPagerFragment;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.uilib.adapter.menu.MenuItemData;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.generic.ForwardingTabListener;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.share.controller.NGShareParam;

import java.util.ArrayList;

import jiuyou.lt.R;

public abstract class BaseViewPagerFragmentWrapper extends BaseViewPagerFragment implements FragmentNameProvider, TabLayout.OnTabSelectedListener {
    public BrivoViaClientApplication mApp;
    public View mRootView;
    public SubToolBar mHeaderBar;
    public TabLayout mTab;
    protected View mSearchView;// 搜索标题栏
    private ArrayList<MenuItemData> mMenuList;
    private MenuConfig mMenuLogicInfo;
    public static final String TAB_SELECT_INDEX = "tab_select_index";
    /**
     * Starts at 0 and is changed only by initTabSelection when the arguments name a tab.
     */
    protected int mTabSelectedIndex = 0;
    public String[] mTabTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = BrivoViaClientApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // mViewPager must be set before createRootView, because createViewPager adds it to the
            // layout and the tab strip links to it, and initTabSelection then moves it.
            mViewPager = (ViewPager) super.onCreateView(inflater, container, savedInstanceState);
            mRootView = createRootView(inflater);
            initTabSelection();
        } else {
            // A reused root view is detached from its old parent so the container can attach it
            // again.
            ViewGroup pWrap = (ViewGroup) mRootView.getParent();
            if (pWrap != null) {
                pWrap.removeView(mRootView);
            }
        }
        // Display stats are recorded on every call, both on first build and on reuse.
        BehaviorStat.getInstance().recordFragmentAutoDisplay(this);
        return mRootView;
    }

    @Override
    public BaseFragment getItem(int position) {
        return getFragmentByPosition(position);
    }

    public abstract BaseFragment getFragmentByPosition(int position);

    @Override
    public int getCount() {
        // When mTabTitles is null there are no pages.
        return mTabTitles == null ? 0 : mTabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the last title, or any position while titles are null, get an empty
        // title.
        return mTabTitles == null || position > mTabTitles.length - 1 ? "" : mTabTitles[position];
    }

    public void initTabSelection() {
        Bundle bundle = getBundleArguments();
        // tab_select_index takes priority over url; a url is mapped to an index by
        // AppUtils.getTabIndex, and an empty url, like having neither key, leaves the pager on its
        // current item and the index at its previous value.
        if (bundle.containsKey(TAB_SELECT_INDEX)) {
            mTabSelectedIndex = bundle.getInt(TAB_SELECT_INDEX);
            mViewPager.setCurrentItem(mTabSelectedIndex);
        } else if (bundle.containsKey("url")) {
            String url = bundle.getString("url");
            if (!TextUtils.isEmpty(url)) {
                mTabSelectedIndex = AppUtils.getTabIndex(url);
                mViewPager.setCurrentItem(mTabSelectedIndex);
            }
        }
    }

    public View createRootView(LayoutInflater inflater) {
        // 创建根视图
        LinearLayout rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        createHeaderView(rootView);
        createSearchView(rootView);
        createTabView(rootView, inflater);
        createViewPager(rootView);
        // mTab is checked because an overriding createTabView may leave it null; without tabs the
        // pager is left unlinked.
        if (mTab != null) {
            mTab.tabSelectedListener = new ForwardingTabListener(this);
            mTab.setupWithViewPager(mViewPager);
        }
        return rootView;
    }

    protected void createSearchView(LinearLayout root) {
        // Inflated against root only for layout params, then added with the bottom_bar_height
        // height; initSearchView runs after the view is already in the layout.
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_search_bar, root, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, root.getContext().getResources()
                .getDimensionPixelSize(R.dimen.bottom_bar_height));
        root.addView(view, lp);
        mSearchView = view;
        initSearchView(view);
    }

    public abstract void initSearchView(View view);

    public void createHeaderView(LinearLayout root) {
        mHeaderBar = new SubToolBar(getActivity());
        // A generated id gives the header bar a unique view id.
        mHeaderBar.setId(IdGenerator.generateViewId());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, root.getContext().getResources()
                .getDimensionPixelSize(R.dimen.toolbar_height));
        root.addView(mHeaderBar, lp);
        // Header clicks go through HeaderClickListener, which is given this fragment.
        mHeaderBar.listener = new HeaderClickListener(this);
    }

    public SubToolBar getHeaderbar() {
        return mHeaderBar;
    }

    public void createTabView(LinearLayout root, LayoutInflater inflater) {
        // Inflated without a parent; its layout params are given when it is added to root, with
        // the top_nav_bg_height height.
        mTab = (TabLayout) inflater.inflate(R.layout.tab_layout, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, root.getContext().getResources()
                .getDimensionPixelSize(R.dimen.top_nav_bg_height));
        root.addView(mTab, lp);
    }

    @Override
    public ViewPager createViewPager(LayoutInflater inflater) {
        // Supplies the pager from custom_view_pager_layout, inflated without a parent.
        return (ViewPager) LayoutInflater.from(getActivity()).inflate(R.layout.custom_view_pager_layout, null);
    }

    public void createViewPager(LinearLayout root) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The pager is added with MATCH_PARENT in both directions, so it takes the space left
        // under the bars.
        root.addView(mViewPager, lp);
        setAlwaysKeepPager(true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void onHeaderBackClick() {
        // Back on the header behaves the same as the back key.
        onBackPressed();
    }

    public void onHeaderTitleClick() {
    }

    public void onHeaderRightBtnClick() {
        // The menu is anchored to the header bar; the list is whatever setMenuList last stored,
        // null if it was never set.
        PopupMenuManager.getInstance().showPopupMenu(getActivity(), mHeaderBar, getMenuInfo(), getMenuList());
    }

    public MenuConfig getMenuInfo() {
        if (mMenuLogicInfo == null) {
            mMenuLogicInfo = new MenuConfig();
        }
        return mMenuLogicInfo;
    }

    public ArrayList<MenuItemData> getMenuList() {
        return mMenuList;
    }

    public void setMenuList(ArrayList<MenuItemData> menuList) {
        this.mMenuList = menuList;
    }

    /**
     * 获取当前页
     */
    public int getCurrentViewPageItem() {
        // mViewPager is set in onCreateView, so this needs the view to have been created.
        return mViewPager.getCurrentItem();
    }

    /**
     * 供list类页面点击tab栏，scroll到顶部操作
     */
    public void scrollToTop() {
    }

    public void doShare(NGShareParam shareParam) {
        // Share parameters go as a parcelable under bundle_data in a navigator message; no sharing
        // happens in this class.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", shareParam);
        Framework.getInstance().getNavigator().sendMessage("ng_message_id_share", bundle);
    }

    private String mFragmentName;

    public void setFragmentName(String fragmentName) {
        // Stored as given; getFragmentName returns null until this is called.
        this.mFragmentName = fragmentName;
    }

    @Override
    public String getFragmentName() {
        return mFragmentName;
    }
}
