/*
 * Shows the first-run user guide as a ViewPager of three built-in image pages, and can swap in
 * downloaded splash pages, either images or local HTML, chosen from SplashDownloader. The pages
 * live in pageViews, which SplashPagerAdapter serves by position and which the page-change, touch
 * and stat code read back; each page's SplashInfo tag names it in stats. Leaving the guide goes
 * through enterApp, reached from image clicks, back press, the last-page drag and splash clicks,
 * and waits on InitManager through a callback. When autoSkipDelay is positive, message 102 on
 * autoSkipHandler is armed in onStart and on each touch and removed in onStop.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.activity.QuitHelper;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.startup.init.InitManager;
import cn.brivovia.gamemanager.startup.init.task.IpcInitManager;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.gamemanager.startup.splash.SplashDownloader;
import cn.brivovia.gamemanager.startup.splash.SplashInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.UrlRewriter;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.PageIndicator;
import cn.brivovia.library.uilib.generic.scroll.ViewPagerScroller;
import cn.brivovia.library.util.BitmapUtil;
import cn.brivovia.library.util.WindowUtil;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

@StatTag(value = "游戏用户引导页面")
public class UserGuideFragment extends BaseFragmentWrapper implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener {
    private int screenWidth;
    private int screenHeight;
    private float heightScale;
    /**
     * -10000 is a sentinel meaning no ACTION_DOWN x has been recorded. onTouch resets to it on
     * ACTION_UP and seeds it on a move that has no recorded down.
     */
    private float downRawX = -10000.0f;
    List<View> pageViews;
    private Handler mainHandler;
    Button enterHomeButton;
    PageIndicator pageIndicator;
    private FrameLayout enterLayout;
    /**
     * Milliseconds between automatic advances. The start value 0 disables the timer in onStart,
     * onStop and onTouch; resetAutoSkipDelay sets it to 10000.
     */
    int autoSkipDelay = 0;
    boolean isStopped = false;
    Handler autoSkipHandler;
    View guideFrame;
    CustomViewPager viewPager;

    /**
     * Fades a view from transparent to opaque over 500 ms.
     */
    private static void fadeIn(View view) {
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(500L);
        view.startAnimation(animation);
    }

    public UserGuideFragment() {
        mainHandler = new Handler();
        autoSkipHandler = new UserGuideHandler(this);
    }

    // Message 102 drives the automatic page advance
    static void cancelAutoSkip(UserGuideFragment fragment, boolean report) {
        fragment.autoSkipHandler.removeMessages(102);
        // The stat is sent only when asked for and once a pager exists; pageViews must then be
        // non-null.
        if (report && fragment.viewPager != null) {
            // Gives 0 on the last page and 1 otherwise. With 3 pages, item 2 gives 2+1 == 3 and
            // sends "guide`0``", while item 0 sends "guide`1``".
            int notLastPage = fragment.viewPager.getCurrentItem() + 1 == fragment.pageViews.size() ? 0 : 1;
            StatAggregator.getInstance().addStat("guide`" + notLastPage + "``");
        }
    }

    /**
     * Replaces the built-in pages with downloaded splash pages. It hides the enter button, wires
     * the pager's listeners and scroller again, rebuilds pageViews through loadSplashItems, and
     * logs a show stat for the first page if it is tagged.
     */
    static void showSplashPages(UserGuideFragment fragment) {
        fragment.enterHomeButton.setVisibility(View.GONE);
        fragment.guideFrame.setVisibility(View.VISIBLE);
        fragment.viewPager = (CustomViewPager) fragment.guideFrame.findViewById(R.id.viewPager);
        fragment.viewPager.setOnTouchListener(fragment);
        fragment.viewPager.setOnPageChangeListener(fragment);
        fragment.setViewPagerScroller();
        fragment.pageViews = new ArrayList<View>();
        fragment.loadSplashItems();
        if (fragment.pageViews.size() > 0) {
            Object tag = fragment.pageViews.get(0).getTag();
            if (tag != null) {
                SplashInfo firstSplash = (SplashInfo) tag;
                StatAggregator.getInstance().addStatWithExtras("btn_show", "sp_" + firstSplash.id, "", "");
            }
            // The page indicator and enter button appear only with two or more pages. With no
            // pages, no new adapter is set.
            if (fragment.pageViews.size() > 1) {
                fragment.pageIndicator.setPageCount(fragment.pageViews.size());
                fragment.enterHomeButton.setVisibility(View.VISIBLE);
            } else {
                fragment.enterHomeButton.setVisibility(View.GONE);
            }
            fragment.viewPager.setAdapter(fragment.new SplashPagerAdapter());
        }
    }

    static int resetAutoSkipDelay(UserGuideFragment fragment) {
        // Sets the 10 s auto-advance interval on the fragment and returns the same value.
        fragment.autoSkipDelay = 10000;
        return 10000;
    }

    static void enterAppAfterDelay(UserGuideFragment fragment) {
        long startTime = System.currentTimeMillis();
        int remaining = 300 - (int) (System.currentTimeMillis() - startTime);
        if (remaining > 0) {
            try {
                Thread.sleep(remaining);
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }
        fragment.enterApp();
    }

    /**
     * Routes a splash click by clickType, but only after IpcInitManager reports initialization.
     * Before that it just shows a toast, and the auto-advance timer keeps running.
     */
    static void handleSplashClick(UserGuideFragment fragment, SplashInfo splashInfo) {
        String clickUrl = splashInfo.clickUrl;
        if (!IpcInitManager.getInstance().initialized) {
            ToastUtil.showToast("初始化未完成，请稍后再试");
        } else {
            // A handled click first stops the auto-advance so the page cannot turn during
            // navigation.
            fragment.autoSkipHandler.removeMessages(102);
            StatLogger.debug("%s click type = %s, click url = %s", "Splash#", splashInfo.clickType, clickUrl);
            // An empty click URL falls back to entering the app, except for type 4, which opens a
            // game detail page by gameId and needs no URL.
            if (TextUtils.isEmpty(clickUrl) && splashInfo.clickType != 4) {
                fragment.enterApp();
            } else {
                switch (splashInfo.clickType) {
                    case 1: {
                        // Joins relative paths to the HTML base URL with exactly one leading
                        // slash: "a/b" becomes "/a/b", while "/a/b" is kept as is.
                        String path = !clickUrl.startsWith("/") ? "/" + clickUrl : clickUrl;
                        String fullUrl = PageRouter.getHtmlUrl(fragment.getActivity()) + path;
                        PageRouter.openPageByUrl(UrlRewriter.getInstance().rewrite(fullUrl));
                        break;
                    }
                    case 2:
                        StatAggregator.getInstance().addStatWithExtras("detail_remote", "sp_" + splashInfo.id, "", "");
                        Bundle args = new Bundle();
                        args.putString("url", clickUrl);
                        Framework.getInstance().getNavigator().startFragment(ForumWebPageFragment.class.getName(), args);
                        break;
                    case 3:
                        AccountUtils.showToast(splashInfo.appName + "已经开始下载", AccountUtils.ToastType.SIGH);
                        StatAggregator.getInstance().addStatWithExtras("btn_downapk", "sp_" + splashInfo.id, "", "");
                        // The download type starts the APK download and also leaves the guide.
                        // Types 1, 2 and 4 open a page without calling enterApp, and unknown types
                        // with a URL do nothing beyond stopping the timer.
                        SplashDownloader.downloadApk(fragment.getActivity(), clickUrl);
                        fragment.enterApp();
                        break;
                    case 4:
                        Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(),
                                GameDetailArgs.forGameStat(splashInfo.gameId, "detail_game", "sp_" + splashInfo.id,
                                        String.valueOf(splashInfo.gameId), "", "download"));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public Class getHostActivity() {
        return MainActivity.class;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view tree only once; later calls reuse mRootView and go straight to the
        // superclass.
        if (mRootView == null) {
            super.onCreate(savedInstanceState);
            WindowUtil.setupDecorView(getEnvironment().getCurrentActivity().getWindow().getDecorView());
            mRootView = inflater.inflate(R.layout.user_guide, container, false);
            Display disp = getEnvironment().getCurrentActivity().getWindowManager().getDefaultDisplay();
            this.screenHeight = disp.getHeight();
            this.screenWidth = disp.getWidth();
            // Layout values scale by screen height against a 1135 px reference. A 1920 px screen
            // gives 1920/1135 ≈ 1.69, so the logo's bottom margin becomes (int)(76 × 1.69) = 128
            // px.
            this.heightScale = (float) this.screenHeight / 1135.0F;
            this.guideFrame = findViewById(R.id.user_guide_frame);
            this.pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the dots are spaced 5 dp, converted to
            // pixels for this display.
            this.pageIndicator.setDotSpacing((int) TypedValue.applyDimension(1, 5.0F, getResources().getDisplayMetrics()));
            this.enterHomeButton = ((Button) findViewById(R.id.enter_home_buttom));
            this.enterLayout = ((FrameLayout) this.findViewById(R.id.enter_layout));
            this.enterHomeButton.setOnClickListener(new UserGuideSkipListener(this));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.enterLayout.findViewById(R.id.logo)
                    .getLayoutParams();
            lp.bottomMargin = ((int) (76.0f * this.heightScale));
            this.enterLayout.updateViewLayout(this.enterLayout.findViewById(R.id.logo), lp);
            this.enterHomeButton.setVisibility(View.GONE);
            // Records the running version name under "prefs_key_last_launch_version_name" each
            // time the guide view is built.
            PrefManager.getInstance().getPrefs().putString("prefs_key_last_launch_version_name",
                    PackageUtils.getVersionName(this.getEnvironment().getCurrentActivity()));

            this.enterLayout.setVisibility(View.GONE);

            StatAggregator.getInstance().addStatWithExtras("btn_userguideshow", "yhyd_all", "", "");
            this.guideFrame.setVisibility(View.VISIBLE);
            this.viewPager = (CustomViewPager) this.guideFrame.findViewById(R.id.viewPager);
            this.viewPager.setOnTouchListener(this);
            this.viewPager.setOnPageChangeListener(this);
            setViewPagerScroller();
            pageViews = new ArrayList<View>();
            Rect rect = new Rect();
            this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Three fixed guide pages follow. Each is inflated from splash_item without a parent
            // and given no SplashInfo tag, so the tag-based stats skip them; only the first image
            // fades in.
            View firstItemView = inflater.inflate(R.layout.splash_item, null);

            NGImageView firstImageView = (NGImageView) firstItemView.findViewById(R.id.image);
            firstImageView.displayImageWithOptions("drawable://2130839084",
                    ImageOptions.defaultNoCacheOptions());
            this.pageViews.add(firstItemView);
            fadeIn(firstImageView);
            View secondItemView = inflater.inflate(R.layout.splash_item, null);

            NGImageView secondImageView = (NGImageView) secondItemView.findViewById(R.id.image);
            secondImageView.displayImageWithOptions("drawable://2130839085",
                    ImageOptions.defaultNoCacheOptions());
            this.pageViews.add(secondItemView);


            View thirdItemView = inflater.inflate(R.layout.splash_item, null);

            NGImageView thirdImageView = (NGImageView) thirdItemView.findViewById(R.id.image);
            thirdImageView.displayImageWithOptions("drawable://2130839086",
                    ImageOptions.defaultNoCacheOptions());

            // Only the last built-in page shows the enter section, and its button gets
            // UserGuideEnterListener.
            thirdItemView.findViewById(R.id.ll_enter_home).setVisibility(View.VISIBLE);
            thirdItemView.findViewById(R.id.btn_enter_9game).setOnClickListener(new UserGuideEnterListener(this));

            this.pageViews.add(thirdItemView);

            this.enterHomeButton.setVisibility(View.GONE);
            // 显示索引
            if (this.pageIndicator == null) {

                this.pageIndicator = (PageIndicator) this.findViewById(R.id.pageIndicator);
                this.pageIndicator.setDotSpacing((int) TypedValue.applyDimension(1, 5.0F, getResources().getDisplayMetrics()));
            }

            this.pageIndicator.setPageCount(pageViews.size());
            fadeIn(this.pageIndicator);
            this.viewPager.setAdapter(new SplashPagerAdapter());
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Serves the prebuilt views in pageViews directly. Each view is its own key object, so
     * isViewFromObject is an identity check, and instantiateItem and destroyItem add and remove
     * the same instance. A view therefore must have no other parent when it is instantiated.
     */
    final class SplashPagerAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            return pageViews.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view, 0);
            return view;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }

    /**
     * Fills pageViews from SplashDownloader's list with image splashes (type 1), up to
     * getMaxShowCount. If the list holds no image splash at all, it adds one random HTML splash
     * (type 2) instead. A null list or a cap of 0 or less adds nothing.
     */
    final void loadSplashItems() {
        List<SplashInfo> splashInfos = SplashDownloader.getSplashInfos();
        int numItem = SplashDownloader.getMaxShowCount();
        if (splashInfos == null || numItem <= 0) return;

        List<SplashInfo> htmlItems = new ArrayList<SplashInfo>();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        int numImageAdded = 0;
        boolean storedFullPage = false;

        // Shuffling only when the list is longer than the cap makes the capped subset random. With
        // 5 entries and a cap of 2, the first two image entries after the shuffle are the ones
        // shown.
        if (splashInfos.size() > numItem) {
            Collections.shuffle(splashInfos);
        }

        for (SplashInfo each : splashInfos) {
            if (each.type == 2) { // full page html
                htmlItems.add(each);
            } else if (each.type == 1) { // full page image
                if (numImageAdded < numItem) {
                    storedFullPage = true;
                    addSplashPage(inflater, each);
                    ++numImageAdded;
                } else {
                    // Image entries past the cap still count as present, so they also keep the
                    // HTML fallback from running.
                    storedFullPage = true;
                }
            }
        }

        // if no valid full page splash is stored, randomly select a html item and have it displayed
        if (!storedFullPage && htmlItems.size() > 0) {
            Collections.shuffle(htmlItems);
            addSplashPage(inflater, htmlItems.get(0));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the image id is handled here; clicks from other views are ignored.
            case R.id.image:
                StatAggregator.getInstance().addStatWithExtras("btn_enterninegame", "yhyd_all", "", "");
                enterApp();
                return;
        }
    }

    @Override
    public void onPageSelected(int pos) {
        // On the last page the enter button and indicator hide. On earlier pages only the
        // indicator is shown again, and the button keeps whatever visibility it had.
        if (pos == pageViews.size() - 1) {
            enterHomeButton.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }

        // Only tagged splash pages log a show stat; the built-in pages have no tag.
        View curView = pageViews.get(pos);
        Object tag = curView.getTag();
        if (tag != null) {
            SplashInfo curSplash = (SplashInfo) tag;
            StatAggregator.getInstance().addStatWithExtras("btn_show", "sp_" + curSplash.id, "", "");
        }
    }

    private int scrollState;

    @Override
    public void onPageScrolled(int currentPage, float pageOffset, int offsetPixels) {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING: a drag on the last page enters the app when
        // getSlideEnterMode() is 1, logging "btn_slide" first if the page is tagged.
        switch (scrollState) {
            case 1:
                if (currentPage == pageViews.size() - 1 && 1 == SplashDownloader.getSlideEnterMode()) {
                    View curView = pageViews.get(currentPage);
                    Object tag = curView.getTag();
                    if (tag != null) {
                        SplashInfo curSplash = (SplashInfo) tag;
                        StatAggregator.getInstance().addStatWithExtras("btn_slide", "sp_" + curSplash.id, "", "");
                    }
                    enterApp();
                }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        switch (state) {
            // State 2 is SCROLL_STATE_SETTLING, so the indicator is synced to getCurrentItem()
            // once a drag is released and the pager starts settling.
            case 2:
                pageIndicator.setCurrentPage(viewPager.getCurrentItem());
        }
    }

    /**
     * Replaces the pager's scroller by writing ViewPager's field "mScroller" reflectively. Any failure
     * leaves the default scroller in place.
     */
    final void setViewPagerScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Context context = this.viewPager.getContext();
            DecelerateInterpolator interpolator = new DecelerateInterpolator();
            ViewPagerScroller scroller = new ViewPagerScroller(context);
            scrollerField.set(this.viewPager, scroller);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            // Any touch restarts the auto-advance countdown, so the page does not turn while the
            // user is interacting.
            if (autoSkipDelay > 0) {
                autoSkipHandler.removeMessages(102);
                autoSkipHandler.sendEmptyMessageDelayed(102, (long) autoSkipDelay);
            }
            // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. Move direction is
            // measured against the down x: a down at 300 and a move to 340 give +40, which reports
            // onSwipeBackward. A negative delta reports onSwipeForward and zero reports
            // onTouchIdle.
            switch (event.getAction()) {
                case 0:
                    downRawX = event.getRawX();
                    SplashDownloader.onTouchIdle();
                    break;
                case 1:
                    downRawX = -10000.0f;
                    SplashDownloader.onTouchIdle();
                    break;
                case 2:
                    // A move with no recorded down seeds the start x, so its first event has a
                    // delta of 0 and reports idle.
                    if (-10000.0f == this.downRawX) {
                        this.downRawX = event.getRawX();
                    }
                    if (event.getRawX() - this.downRawX > 0.0f) {
                        SplashDownloader.onSwipeBackward();
                    } else if (event.getRawX() - this.downRawX < 0.0f) {
                        SplashDownloader.onSwipeForward();
                    } else {
                        SplashDownloader.onTouchIdle();
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
        // Returning false lets the ViewPager still handle the touch for paging.
        return false;
    }

    @Override
    public boolean goBack() {
        // Back navigation through goBack exits rather than entering the app: it broadcasts
        // "base_biz_exit", quits the activity, and returns true to consume the event.
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_exit"));
        QuitHelper.quitActivity(getActivity());
        return true;
    }

    final void enterApp() {
        Activity activity = getEnvironment().getCurrentActivity();
        LoadingDialog dlg = LoadingDialogs.showSingleLoading(activity, this.getString(R.string.application_initializing));
        // The spinner is started only while IPC initialization is pending. The dialog is handed to
        // the UserGuideInitCallback registered with InitManager.
        if (!IpcInitManager.getInstance().initialized) {
            dlg.startLoading();
        }
        InitManager.addCallback(new UserGuideInitCallback(this, dlg));
    }

    @Override
    public void onBackPressed() {
        enterApp();
    }

    @Override
    public void onStart() {
        // Re-arms the timer whenever the fragment becomes visible; onStop removes it, so no page
        // turns while stopped.
        if (autoSkipDelay > 0) autoSkipHandler.sendEmptyMessageDelayed(102, (long) autoSkipDelay);
        isStopped = false;
        super.onStart();
    }

    @Override
    public void onStop() {
        StatLogger.debug("开始搜索页面广告位关键词获取的请求", new Object[0]);
        if (mApp != null) {
            // When mApp is set, queues UserGuidePrefetchTask with NORMAL priority at the HIGHER
            // level.
            TaskExecutor.execute(new UserGuidePrefetchTask(this, TaskPriority.NORMAL, TaskPriorityLevel.HIGHER));
        }
        isStopped = true;
        if (autoSkipDelay > 0) {
            autoSkipHandler.removeMessages(102);
        }
        super.onStop();
    }

    private void addSplashPage(LayoutInflater inflater, SplashInfo splashInfo) {
        // Only image (type 1) and HTML (type 2) entries that have a localPath produce a page;
        // other entries add nothing.
        if (splashInfo.type == 1 && splashInfo.localPath != null) {
            View v = inflater.inflate(R.layout.user_guide_items, null);
            ImageView image = (ImageView) v.findViewById(R.id.image);
            StatLogger.debug("Splash# splashInfo.localPath=" + splashInfo.localPath, new Object[0]);
            Rect rect = new Rect();
            this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            try {
                // The bitmap is decoded sampled to the screen size. If decoding throws, the error
                // is logged and the page is not added. Both the page and its image carry the
                // SplashInfo tag, and the page tag feeds the show and skip stats.
                image.setImageBitmap(BitmapUtil.decodeSampledBitmap(splashInfo.localPath, this.screenWidth, this.screenHeight));
                v.setTag(splashInfo);
                image.setTag(splashInfo);
                image.setOnClickListener(new UserGuideTagClickListener(this));
                pageViews.add(v);
            } catch (Exception e) {
                StatLogger.error(e);
            }
        } else if (splashInfo.type == 2 && splashInfo.localPath != null) {
            BrowserStateView webView = new BrowserStateView(this.getActivity());
            StatLogger.debug("Splash# splashInfo.localPath=file://" + splashInfo.localPath, new Object[0]);
            String url = splashInfo.htmlUrl;
            // Keeps any query from htmlUrl and appends the splash id. "p.html?x=1" with id 7 gives
            // "?x=1&a1=sp_7". "p.html", "p.html?" (split drops the trailing empty part) or a URL
            // with two '?' all give "?a1=sp_7".
            String[] segs = url.split("\\?");
            String queryString;
            if (segs.length == 2 && !TextUtils.isEmpty(segs[1])) {
                queryString = "?" + segs[1] + "&a1=sp_" + splashInfo.id;
            } else {
                queryString = "?a1=sp_" + splashInfo.id;
            }
            // The page loads the local file; htmlUrl contributes only its query string.
            webView.setOpenUrl("file://" + splashInfo.localPath + queryString);
            webView.setTag(splashInfo);
            webView.setOnTouchListener(new UserGuideTouchListener(this));
            webView.setWebViewClient(new UserGuideUrlOverrideClient(this));
            pageViews.add(webView);
        }
    }
}
