/*
 * Shows a star user's forum as a native forum list, with floating refresh and forum buttons,
 * inside a sliding drawer page. onCreateView runs once per fragment: it reads the ucid, star user
 * name and fid arguments, builds the NativeForum view, registers itself as the forum's
 * forumCallback and refreshListener, and builds the float buttons. attachSlidingDrawer does
 * nothing until onCreateView has created the forum. A refresh click starts the button's endless
 * spin and a pull-to-refresh on the activity's frame. onValue and onFailure, the StringCallback
 * methods behind refreshListener, stop the spin.
 */
package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.forum.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.gamedetail.StringCallback;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;
import cn.brivovia.library.util.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import jiuyou.lt.R;

public class ForumListFragment extends ForumBaseFragment implements View.OnClickListener, NativeForum.ForumCallback, SlidingDrawer.ScrollChecker, StringCallback {
    /**
     * Shared by every instance; linear timing makes the refresh spin turn at a steady rate.
     */
    static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    /**
     * Prefix and suffix handed to the forum's stat settings in onCreateView; the suffix also
     * decides whether statScene is set.
     */
    private String xbPrefix = "xb_";
    private String xbSuffix = "_mxbl_xb";
    private String title;

    private FloatingActionRelativeLayout floatButtonLayout;
    private Button refreshButton;
    private Button forumButton;
    private Animation refreshAnimation;

    private SlidingDrawer slidingDrawer;
    private long starUcid;
    private String starUserName;
    /**
     * Forum id from the fid argument, passed as the last forum parameter.
     */
    private int forumId;

    private BaseTabFragment owerFragment;
    private NativeForum nativeForum;

    public String tagLabel; // tag

    /**
     * Time of the most recent forum-button click, ignored clicks included; it starts at 0, so the
     * first click opens the forum.
     */
    private long lastForumClickTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup runs only while mRootView is null, so a view recreated for the same fragment
        // reuses the built forum and does not add listeners or float buttons a second time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.forum_list_fragment,
                    container, false);

            Bundle bundle = getBundleArguments();

            starUcid = bundle.getLong("ucid");
            starUserName = bundle.getString("bundle_star_user_name");
            forumId = bundle.getInt("fid");

            // Inflated with no parent so it can be attached to the forum list and then added to
            // the activity's layout by hand.
            floatButtonLayout = (FloatingActionRelativeLayout) inflater.inflate(R.layout.forum_list_fragment_float_button, null, false);

            //初始化原生论坛 (a view built in code, placed in the native_forum container)
            nativeForum = new NativeForum(getActivity());
            ((ViewGroup) findViewById(R.id.native_forum)).addView(nativeForum,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            nativeForum.setEnvironment(Framework.getInstance().getNavigator());
            nativeForum.pageType = 2;
            nativeForum.starUserName = starUserName;
            nativeForum.forumCallback = this;
            nativeForum.setForumParams(3, "TYPE_TYPE_DEFAULT", 0, forumId);
            nativeForum.setStatPrefix(xbPrefix);
            nativeForum.statSuffix = xbSuffix;
            // statScene changes only when the chosen suffix differs from the forum's default one;
            // otherwise the forum keeps its own scene.
            if (!nativeForum.defaultStatSuffix.equals(nativeForum.statSuffix)) {
                nativeForum.statScene = 19;
            }
            // All settings above are applied before initView, and forumList is only touched after
            // it.
            nativeForum.initView();

            nativeForum.refreshListener = this;

            floatButtonLayout.attachTo(nativeForum.forumList);

            this.refreshButton = ((Button) floatButtonLayout.findViewById(R.id.forum_native_page_button_refresh));
            refreshButton.setOnClickListener(this);
            forumButton = ((Button) floatButtonLayout.findViewById(R.id.game_detail_bottom_button_forum));
            forumButton.setOnClickListener(this);
            // Relative-to-self pivots of 0.5 turn the button about its center; a repeat count of
            // -1 means infinite, so at 1000 ms per turn it spins once a second until
            // clearAnimation is called.
            refreshAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
            refreshAnimation.setRepeatCount(-1);
            refreshAnimation.setDuration(1000L);
            refreshAnimation.setInterpolator(LINEAR_INTERPOLATOR);

            // The float buttons join the activity's rl_star_home_fragment container; if the
            // activity or that container is missing, they stay built but unattached.
            if (getActivity() != null)
            {
                RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_star_home_fragment);
                if (relativeLayout != null) {
                    relativeLayout.addView(floatButtonLayout);
                }
            }

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Stores the drawer on this fragment and on the forum, then makes the forum the drawer's
     * content. It does nothing before onCreateView. The drawer must be set on the forum before
     * applyPendingDrawerState runs, so that call can see it.
     */
    public final void attachSlidingDrawer(SlidingDrawer drawer, CustomViewPager viewPager) {

        if (nativeForum != null) {

            this.slidingDrawer = drawer;
            nativeForum.slidingDrawer = drawer;

            nativeForum.applyPendingDrawerState();

            drawer.drawerContent = nativeForum;
        }
    }

    @Override
    public final boolean isAtTop() {
        // Reports the top when the forum's load-more list cannot scroll further up.
        return !PtrDefaultHandler.canChildScrollUp(nativeForum.forumList.loadMoreListView);
    }

    public void loadView() {
        if (nativeForum != null) {
            nativeForum.loadData();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public String getOriginalURL() {
        // The native forum has no page URL, so null is returned.
        return null;
    }

    public void setOwerFragment(BaseTabFragment ftg) {
        owerFragment = ftg;
    }

    // 原生论坛没有网页，返回空的
    public WebViewEx getWebView() {
        return null;
    }

    public boolean isScroll() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the drawer menu and clears any running spin so the new one restarts from 0
            // degrees. It then asks the activity's pull-to-refresh frame, if there is one, to
            // refresh.
            case R.id.forum_native_page_button_refresh:
                if (this.slidingDrawer != null)
                    slidingDrawer.openMenu(true);

                refreshButton.clearAnimation();
                refreshButton.startAnimation(refreshAnimation);

                if (getActivity() != null && getActivity().findViewById(R.id.prtframelayout) != null) {
                    ((PtrFrameLayout) getActivity().findViewById(R.id.prtframelayout)).autoRefresh();
                }
                break;
            case R.id.game_detail_bottom_button_forum:

                // ignore repeated clicks within one second
                long now = System.currentTimeMillis();
                // Example: with clicks at 5000, 5600 and 6400 ms, only the first opens the forum.
                // 5600 is 600 ms after it, and 6400 is 800 ms after the ignored 5600, because
                // lastForumClickTime moves on every click.
                if (now - lastForumClickTime > 1000L){
                    nativeForum.openForum();
                }
                lastForumClickTime = now;
                break;
            default:
                break;
        }
    }

    @Override
    public void scrollToTop() {
        // The forum list goes to its top before the base class scrolls.
        nativeForum.scrollToTop();
        super.scrollToTop();
    }

    @Override
    public final void onValue(String status) {
        // The forum reports a loaded page with an empty value; any value stops the spin. The
        // error toast is shown from onFailure.
        refreshButton.clearAnimation();
    }

    @Override
    public final void onFailure(String status) {
        // Only these two statuses stop the spin, and only refresh_show_toast also shows the
        // refresh error toast; any other status leaves the button spinning.
        if ("refresh_show_toast".equals(status)) {
            ToastUtil.showToast(R.string.refresh_error);
            refreshButton.clearAnimation();
        } else if ("refresh_normal".equals(status)) {
            refreshButton.clearAnimation();
        }
    }

    @Override
    public final void showFloatButton() {
        // Unlike hideFloatButton, this has no null check, so it needs
        // onCreateView to have run.
        floatButtonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideFloatButton() {
        // Does nothing when called before onCreateView has built the float layout.
        if (floatButtonLayout != null)
            floatButtonLayout.setVisibility(View.GONE);
    }
}
