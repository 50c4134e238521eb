/*
 * Builds a fragment's frame once, choosing a root layout from the low four bits of layoutMode and
 * adding a toolbar, a state-view controller and a pull-to-refresh controller where layout and mode
 * allow. The subclass fills the content area in onCreateContent, then gets bindToolBar,
 * onStateViewCreated and setupRefreshHeader in that order for whichever parts exist.
 * setContentLayoutId inflates content later and ensureViews picks up views that only appear then.
 * ToolBarClickHandler routes toolbar clicks back into the fragment.
 */
package cn.brivovia.library.uilib.adapter.template.subfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.library.util.ToastUtil;

import in.srain.cube.views.ptr.PendingHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrRefreshController;

import jiuyou.lt.R;

/**
 * Description:支持控制页面状态的Fragment包装类，可作为基类，提供控制页面状态接口
 */
public abstract class SubFragmentWrapper extends BaseFragmentWrapper {
    public ToolBarController toolBar;

    public StateViewController stateView;

    /**
     * onCreateView creates this only in mode 2, while ensureViews creates it in any mode once a
     * layout_frame_ptr view exists.
     */
    public PtrRefreshController refreshController;

    /**
     * 子类必须覆写这个方法来加载Fragment的内容
     */
    public abstract void onCreateContent(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState);

    public abstract void bindToolBar(ToolBarController toolBar);

    /**
     * Saved by onCreateView; setContentLayoutId dereferences it, so that method needs onCreateView
     * to have run first.
     */
    private LayoutInflater inflater;

    private int contentLayoutId;

    private InputMethodRelativeLayout inputLayout;

    //fregment的布局模式：低4位选择布局，高4位选择下拉刷新头部
    public int layoutMode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hierarchy is built only on the first call; later calls keep the cached root, skip
        // every subclass callback below and only return through super.onCreateView.
        if (mRootView == null) {
            this.inflater = inflater;

            int layoutId = R.layout.fragment_wraper_deafult_layout;

            // 1: 无标题栏, 2: 下拉刷新布局, 3: 输入法布局, 4: 自定义布局
            int mode = layoutMode & 15;

            // For example layoutMode 0x12 (18) gives 18 & 15 = 2, the pull-to-refresh layout,
            // while its high nibble 0x10 later selects the PendingHeader in setupRefreshHeader.
            if (mode == 4) {
                layoutId = R.layout.fragment_wraper_custom_layout;
            } else if (mode == 2) {
                layoutId = R.layout.fragment_wraper_ptr_layout;
            } else if (mode == 3) {
                layoutId = R.layout.fragment_wraper_input_layout;
            }

            mRootView = inflater.inflate(layoutId, container, false);
            if ((layoutMode & 15) == 3 && mRootView instanceof InputMethodRelativeLayout) {
                inputLayout = (InputMethodRelativeLayout) mRootView;
            }

            if ((layoutMode & 15) != 1 && toolBar == null) {
                SubToolBar subToolBar = (SubToolBar) this.inflater.inflate(R.layout.sub_tool_bar, null);
                subToolBar.listener = new DefaultToolBarClickHandler(this);
                toolBar = new SubToolBarController(subToolBar);
                View toolbarView = toolBar.getView();
                // The chosen layout must contain fragment_header_container, since the result is
                // used without a null check; existing children are cleared so the toolbar ends up
                // alone in it.
                ViewGroup headerContainer = (ViewGroup) findViewById(R.id.fragment_header_container);
                if (headerContainer.getChildCount() > 0) {
                    headerContainer.removeAllViews();
                }
                headerContainer.addView(toolbarView);
            }
            NGStateView stateView = (NGStateView) findViewById(R.id.special_container);

            if (stateView != null) {
                setStateView(stateView);
                if ((layoutMode & 15) == 1) {
                    stateView.setBackgroundResource(R.drawable.transparent);
                }

                // setStateView has already wrapped the view, so this replaces that controller with
                // a fresh one over the same view.
                this.stateView = new StateViewController(stateView);
            }

            PtrFrameLayout ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.layout_frame_ptr);
            if ((layoutMode & 15) == 2 && ptrFrameLayout != null) {
                refreshController = new PtrRefreshController(ptrFrameLayout);
            }
            // Content is created after the toolbar, state view and refresh controller exist, so
            // the subclass can use them; the three callbacks below then run in this fixed order.
            onCreateContent(inflater, container, savedInstanceState);
            if (toolBar != null) {
                bindToolBar(toolBar);
            }
            if (this.stateView != null) {
                onStateViewCreated(this.stateView);
            }

            if (this.refreshController != null) {
                setupRefreshHeader(this.refreshController);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The content layout is inflated into and attached to fragment_content_container; ids of 0 or
     * below are only stored and nothing is inflated.
     */
    public final void setContentLayoutId(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;

        if (this.contentLayoutId > 0) {
            ViewGroup contentContainer = (ViewGroup) findViewById(R.id.fragment_content_container);
            inflater.inflate(this.contentLayoutId, contentContainer);
            ensureViews();
        }
    }

    /**
     * Fills stateView and refreshController only where they are still null; it does not call
     * onStateViewCreated or setupRefreshHeader for what it creates.
     */
    public final void ensureViews() {
        if (stateView == null) {
            NGStateView stateView = (NGStateView) findViewById(R.id.special_container);
            if (stateView != null) {
                setStateView(stateView);
                if ((layoutMode & 15) == 1) {
                    stateView.setBackgroundResource(R.drawable.transparent);
                }

                this.stateView = new StateViewController(stateView);
            }

        }

        if (refreshController == null) {
            PtrFrameLayout ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.layout_frame_ptr);
            if (ptrFrameLayout != null) {
                refreshController = new PtrRefreshController(ptrFrameLayout);
            }
        }
    }

    public void setupRefreshHeader(PtrRefreshController refreshController) {
        // Masking with 0xf0 keeps the high nibble: 16 (0x10) picks the PendingHeader that stays
        // shown while loading, and every other value picks an empty View that is not kept.
        if ((layoutMode & 0xf0) == 16) {
            PendingHeader indicatorView = new PendingHeader(mApp);
            indicatorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtil.dpToPx(mApp, 300f)));
            refreshController.setHeaderView(indicatorView);
            refreshController.setKeepHeaderWhenRefresh(true);
            // Both offsets read R.dimen.size_108, so a pull of that distance triggers the refresh
            // and the header is held at that same distance while loading.
            int offset = mApp.getResources().getDimensionPixelSize(
                    R.dimen.size_108);
            refreshController.frame.setOffsetToKeepHeaderWhileLoading(offset);
            offset = mApp.getResources().getDimensionPixelSize(
                    R.dimen.size_108);
            refreshController.frame.setOffsetToRefresh(offset);
        } else {
            View indicatorView = new View(mApp);
            indicatorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtil.dpToPx(mApp, 300f)));
            refreshController.setHeaderView(indicatorView);
            refreshController.setKeepHeaderWhenRefresh(false);
        }
    }

    @Override
    public void setStateView(NGStateView stateView) {
        super.setStateView(stateView);
        this.stateView = new StateViewController(stateView);
    }

    public void onStateViewCreated(StateViewController stateViewController) {
    }

    /**
     * Unchecked cast: a wrong T surfaces as ClassCastException where the caller assigns the
     * result; mRootView must exist, so call it only after onCreateView.
     */
    public <T> T findViewGeneric(int viewId) {
        return (T) mRootView.findViewById(viewId);
    }


    /**
     * Inner class, so its handlers act on the enclosing fragment instance: back, close and title
     * clicks map to onBackPressed, popCurrentFragment and scrollToTop.
     */
    public abstract class ToolBarClickHandler extends ToolBarClickAdapter {
        @Override
        public void onBackClick() {
            onBackPressed();
        }

        @Override
        public void onCloseClick() {
            popCurrentFragment();
        }

        @Override
        public void onTitleClick() {
            scrollToTop();
        }

        @Override
        public void onMoreClick() {
            // The popup is anchored on toolBar's view, so in a fragment with no toolbar, such as
            // mode 1 without one assigned, this click throws NullPointerException.
            PopupMenuManager.getInstance().showPopupMenu(getActivity(), toolBar.getView(),
                    getMenuInfo(),
                    getMenuList());
        }
    }
}
