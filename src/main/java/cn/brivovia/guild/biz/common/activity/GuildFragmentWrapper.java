/*
 * Builds a fragment's view once from a base layout that holds a header bar, a state view and a
 * content container, inflates the subclass's own content layout into that container, and then
 * calls onCreateContent. The root view is cached in mRootView, so later onCreateView calls skip
 * construction and go straight to the superclass. Header clicks come in through
 * HeaderClickListener and the state view's error button through RetryClickListener, and both call
 * back into this fragment. Back maps to onBackPressed, title to a log entry plus scrollToTop, more
 * to a popup menu anchored on the toolbar, and retry to onRetry, which subclasses override.
 */
package cn.brivovia.guild.biz.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.PopupMenuManager;

import jiuyou.lt.R;

/**
 * 自定义Fragment基类 {@link GuildFragmentWrapper}。
 * <p/>
 * 1、在子类中只需要实现 getContentLayoutId 和 onCreateContent 两个方法；
 * <p/>
 * 2、添加 StateView；
 * <p/>
 * 3、添加 HeaderBar;
 * <p/>
 */
public abstract class GuildFragmentWrapper extends GuildBaseFragment implements SubToolBar.HeaderListener {

    /**
     * 你的Fragment的Layout资源：一个HeaderBar、一个布局容器FrameLayout及其Id R.id.fragment_content。
     *
     * @return 内容的layout资源
     */
    public int getLayoutId() {
        return R.layout.guild_base_fragment;
    }

    public SubToolBar toolBar;

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                             android.os.Bundle savedInstanceState) {

        // 只构造一次。
        if (mRootView == null) {
            // 创建Fragment根布局
            int layoutId = getLayoutId();
            // attachToRoot is false, so the container only supplies layout parameters and the view
            // is not added to it here.
            mRootView = inflater.inflate(layoutId, container, false);

            // 初始化HeaderBar
            initHeaderBar();

            // 初始化State布局
            NGStateView stateView = (NGStateView) findViewById(R.id.special_container);
            // The error button reaches onRetry, which does nothing here; the list wrappers
            // override it to reload.
            stateView.setErrorClickListener(new RetryClickListener(this));
            setStateView(stateView);

            // 将内容布局加载到fragment_content容器中
            ViewGroup contentLayout = (ViewGroup) findViewById(R.id.fragment_content);
            // The content layout is attached inside fragment_content before onCreateContent runs,
            // so subclasses can find their views in that step.
            inflater.inflate(getContentLayoutId(), contentLayout);

            // 构造内容视图
            onCreateContent(inflater, container, savedInstanceState);
        }

        // The superclass's onCreateView returns the view, even on calls where construction was
        // skipped.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract int getContentLayoutId();

    // -----------------------------------------------------
    // 以下是HeaderBar部分的实现。
    // -----------------------------------------------------
    public void initHeaderBar() {
        // Runs after mRootView is assigned, because the lookup needs the inflated root. The
        // toolbar is kept in a field because onMoreClick uses it as the popup anchor.
        toolBar = (SubToolBar) findViewById(R.id.header_bar);
        toolBar.listener = new HeaderClickListener(this);
    }

    public void onRetry() {

    }

    // HeaderBar的点击事件接口
    @Override
    public final void onBackClick() {
        onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        StatLogger.log("onHeaderTitleClick");
        scrollToTop();
    }

    /**
     * A static no-op that HeaderClickListener calls for the right option text click.
     */
    public final static void doNothing() {

    }

    @Override
    public final void onMoreClick() {
        // Requires initHeaderBar to have run so that toolBar is set. The menu contents come from
        // getMenuInfo and getMenuList.
        PopupMenuManager.getInstance().showPopupMenu(getActivity(), toolBar, getMenuInfo(), getMenuList());
    }
}
