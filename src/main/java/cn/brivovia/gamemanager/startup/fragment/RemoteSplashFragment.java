/*
 * Shows remote splash items from SplashDownloader as a swipeable guide. onCreateView measures the
 * screen, finds the views and calls showGuide. showGuide fills guideViews through loadGuides:
 * image pages for type 1, or one web page for type 2 when no type-1 item exists. It then sets
 * GuidePagerAdapter over that list. The page, scroll and touch callbacks log stats, report the
 * slide direction to SplashDownloader and restart the message-102 timer on handler. The splash
 * ends either through hideGuide, which cancels pending handler work and calls the SplashCallback,
 * or through scheduleFinish, which queues an InitCallback with InitManager.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.InitManager;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.gamemanager.startup.splash.SplashDownloader;
import cn.brivovia.gamemanager.startup.splash.SplashInfo;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.hybird.WebViewController;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.PageIndicator;
import cn.brivovia.library.uilib.generic.scroll.ViewPagerScroller;
import cn.brivovia.library.util.BitmapUtil;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.WindowUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

@StatTag(value = "游戏推广闪屏界面")
public class RemoteSplashFragment extends BaseSplashFragment implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    /**
     * Assigned in showGuide from guideFrame; closeGuide skips its stat while this is still null.
     */
    public CustomViewPager viewPager;
    /** Lets the JS bridge of a web splash page show or hide that page. */
    public WebViewController webViewController;
    /**
     * Container of the pager, made visible by showGuide.
     */
    View guideFrame;
    PageIndicator pageIndicator;
    Button enterButton;
    private FrameLayout enterLayout;
    /**
     * Pages in display order. The adapter, onPageSelected, onPageScrolled, closeGuide and
     * onDestroy all index this list, so it must be complete before the adapter is set.
     */
    List<View> guideViews;
    /**
     * html文件夹路径
     */
    private String htmlPath;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * Screen height divided by 1135, used to scale the logo margin; a height of 2270 gives 2.0.
     */
    private float screenRatio;
    /**
     * Read once from SplashDownloader.isSlideExitEnabled. Combined with slide-exit mode 1, it lets
     * a drag on the last page finish the splash.
     */
    private boolean adEnabled = false;
    /**
     * Last ViewPager scroll state, kept so onPageScrolled can tell a drag (state 1) from settling
     * or idle.
     */
    private int scrollState;
    private long createTime;
    private boolean slideFinishQueued = false;

    /**
     * 初始化完成后处理闪屏项
     */
    static void openSplashAfterInit(RemoteSplashFragment fragment, SplashInfo splashInfo) {
        // The fragment and the item are wrapped together and handed to InitManager.addCallback
        // instead of being acted on here.
        InitManager.addCallback(new SplashClickAction(fragment, splashInfo));
    }

    /**
     * 关闭引导页，需要时上报是否停在最后一页
     */
    static void closeGuide(RemoteSplashFragment fragment, boolean report) {
        // Removes the pending 102 message first, so the timer that onTouch keeps re-posting cannot
        // fire after the guide closes.
        fragment.handler.removeMessages(102);
        if (report && fragment.viewPager != null) {
            // Reported value is 0 when the current page + 1 equals the guide count, else 1. For example, 3 guides
            // and b = 2 give 0.
            int notLastPage = fragment.viewPager.getCurrentItem() + 1 == fragment.guideViews.size() ? 0 : 1;
            // The flag sits between backtick separators; closing on an earlier page logs
            // guide`1``.
            StatAggregator.getInstance().addStat("guide`" + notLastPage + "``");
        }
        fragment.hideGuide();
    }

    /**
     * 显示引导页
     */
    static void showGuide(RemoteSplashFragment fragment) {
        // The enter button stays hidden unless more than one page loads below.
        fragment.enterButton.setVisibility(View.GONE);
        fragment.guideFrame.setVisibility(View.VISIBLE);
        fragment.viewPager = (CustomViewPager) fragment.guideFrame.findViewById(R.id.viewPager);
        // The fragment is both touch listener and page-change listener, so onTouch and the onPage*
        // callbacks all act on this pager.
        fragment.viewPager.setOnTouchListener(fragment);
        fragment.viewPager.addOnPageChangeListener(fragment);
        // Puts a ViewPagerScroller into the ViewPager field mScroller by reflection. Any failure is swallowed
        // and the pager keeps working without it.
        try {
            // 通过反射替换ViewPager的内部字段mScroller
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Context context = fragment.viewPager.getContext();
            new DecelerateInterpolator();
            ViewPagerScroller scroller = new ViewPagerScroller(context);
            scrollerField.set(fragment.viewPager, scroller);
        } catch (Exception e) {
        }
        // A fresh list on each call. loadGuides appends to it, and the adapter set below reads its
        // size live.
        fragment.guideViews = new ArrayList<>();
        fragment.loadGuides();
        // With no pages loaded, no adapter is set and no auto-hide is posted, so the pager stays
        // empty.
        if (fragment.guideViews.size() > 0) {
            if (fragment.guideViews.get(0).getTag() != null) {
                SplashInfo splashInfo = (SplashInfo) fragment.guideViews.get(0).getTag();
                // Logs btn_show for the first page at setup, the same stat onPageSelected logs for
                // later pages.
                StatAggregator.getInstance().addStatWithExtras("btn_show", "sp_" + splashInfo.id, "", "");
            }
            if (fragment.guideViews.size() > 1) {
                fragment.pageIndicator.setPageCount(fragment.guideViews.size());
                fragment.enterButton.setVisibility(View.VISIBLE);
                // A multi-page guide gets 25 s before autoHideRunnable runs, a single page gets 15
                // s; hideGuide removes the runnable if the guide closes first.
                fragment.handler.postDelayed(fragment.autoHideRunnable, 25000L);
            } else {
                fragment.enterButton.setVisibility(View.GONE);
                fragment.handler.postDelayed(fragment.autoHideRunnable, 15000L);
            }
            // The adapter is set only after guideViews is filled, because GuidePagerAdapter reads
            // the list directly.
            fragment.viewPager.setAdapter(fragment.new GuidePagerAdapter());
        }
    }

    /**
     * Sets the field and returns the same 10000 ms, so a caller can assign the timeout and use it
     * in one expression.
     */
    static int setDefaultTimeout(RemoteSplashFragment fragment) {
        fragment.timeoutMillis = 10000;
        return 10000;
    }

    /**
     * 等待300毫秒后结束闪屏
     */
    static void finishAfterDelay(RemoteSplashFragment fragment) {
        long currentTimeMillis = System.currentTimeMillis();
        // Both timestamps are read back to back, so remaining is close to 300 and the calling
        // thread sleeps about 300 ms. An exception from the sleep is logged, and the finish still
        // goes ahead.
        int remaining = 300 - (int) (System.currentTimeMillis() - currentTimeMillis);
        if (remaining > 0) {
            try {
                Thread.sleep(remaining);
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }
        // Thread.sleep above blocks whichever thread calls this before the finish is queued.
        fragment.scheduleFinish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.createTime = System.currentTimeMillis();
        WindowUtil.setupDecorView(getActivity().getWindow().getDecorView());
        View root = inflater.inflate(R.layout.layout_remote_splash, container, false);
        this.screenWidth = ToastUtil.getScreenWidth(getActivity());
        this.screenHeight = ToastUtil.getScreenHeight(getActivity());
        this.screenRatio = ((float) this.screenHeight) / 1135.0f;
        this.guideFrame = root.findViewById(R.id.user_guide_frame);
        this.pageIndicator = (PageIndicator) root.findViewById(R.id.pageIndicator);
        // Dot spacing is 5 dp converted to pixels; at density 2 that is 10 px.
        this.pageIndicator.setDotSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics()));
        this.enterButton = (Button) root.findViewById(R.id.enter_home_buttom);
        this.enterLayout = (FrameLayout) root.findViewById(R.id.enter_layout);
        // The same listener instance handles the enter button.
        View.OnClickListener skipAction = new SkipClickListener(this);
        this.enterButton.setOnClickListener(skipAction);

        View logo = this.enterLayout.findViewById(R.id.logo);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) logo.getLayoutParams();
        // Scales a 76 px bottom margin by screenRatio; a 1135 px tall screen keeps exactly 76.
        lp.bottomMargin = (int) (this.screenRatio * 76.0f);
        this.enterLayout.updateViewLayout(logo, lp);
        this.htmlPath = BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath() + "/html";
        this.enterButton.setVisibility(View.GONE);
        this.adEnabled = SplashDownloader.isSlideExitEnabled();
        // The seconds from SplashDownloader are stored as milliseconds. A value of 0 or less turns
        // off the re-posting of message 102 in onTouch and onStart and its removal in onStop.
        this.timeoutMillis = SplashDownloader.getTimeoutSeconds() * 1000;
        // Called only after enterButton, guideFrame, pageIndicator and timeoutMillis are set,
        // since showGuide reads all of them.
        showGuide(this);
        // Message 103 has zero delay, so the handler processes it after the current main-thread
        // work, not inside this method.
        this.handler.sendEmptyMessageDelayed(103, 0);
        try {
            // A failure to set the white window background is logged as a warning and does not
            // stop view creation.
            getActivity().getWindow().setBackgroundDrawableResource(android.R.color.white);
        } catch (Throwable e) {
            StatLogger.warn(e);
        }
        SplashDownloader.onSplashShown();
        StartupStats stats = StartupStats.getInstance();
        long currentTime = System.currentTimeMillis() - StartupStats.getInstance().startTime;
        // Keeps only the first show time since startTime. For example, 1200 ms stays recorded even
        // if the view is rebuilt at 5000 ms.
        if (stats.reSplashTime <= 0) {
            stats.reSplashTime = currentTime;
        }
        return root;
    }

    /**
     * 加载用户引导图
     */
    final void loadGuides() {
        List<SplashInfo> splashInfos = SplashDownloader.getSplashInfos();
        int maxPage = SplashDownloader.getMaxPageCount();
        // A null list or a page limit of 0 or less leaves guideViews empty.
        if (splashInfos != null && maxPage > 0) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            List<SplashInfo> remoteSplashInfos = new ArrayList();
            // Shuffles the returned list only when there are more items than pages, so a random
            // subset of type-1 items fills the pages; otherwise the given order is kept.
            if (splashInfos.size() > maxPage) {
                Collections.shuffle(splashInfos);
            }
            int page = 0;
            boolean hasLocal = false;
            Iterator<SplashInfo> iterator = splashInfos.iterator();
            while (iterator.hasNext()) {
                SplashInfo splashInfo = (SplashInfo) iterator.next();
                // Type-2 (web) items are only collected here. Items of any other type are ignored.
                if (splashInfo.type == 2) {
                    remoteSplashInfos.add(splashInfo);
                } else if (splashInfo.type == 1) {
                    // Type-1 items past maxPage are skipped but still set hasLocal. With maxPage 2
                    // and three type-1 items, two image pages are added and no web page.
                    if (page < maxPage) {
                        addGuideView(inflater, splashInfo);
                        page++;
                        hasLocal = true;
                    } else {
                        hasLocal = true;
                    }
                }
            }
            if (!hasLocal) {
                if (remoteSplashInfos.size() > 0) {
                    // When no type-1 item exists, one randomly chosen web item becomes the only
                    // page.
                    Collections.shuffle(remoteSplashInfos);
                    addGuideView(inflater, (SplashInfo) remoteSplashInfos.get(0));
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The last page hides the enter button and the dots. With 3 pages, position 2 hides them
        // and positions 0 or 1 show them.
        if (position == this.guideViews.size() - 1) {
            this.enterButton.setVisibility(View.GONE);
            this.pageIndicator.setVisibility(View.GONE);
        } else {
            this.enterButton.setVisibility(View.VISIBLE);
            this.pageIndicator.setVisibility(View.VISIBLE);
        }
        Object tag = ((View) this.guideViews.get(position)).getTag();
        if (tag != null) {
            SplashInfo splashInfo = (SplashInfo) tag;
            StatAggregator.getInstance().addStatWithExtras("btn_show", "sp_" + splashInfo.id, "", "");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // In ViewPager state 1 (dragging), pulling past the last page finishes the splash when
        // slide exit is enabled and mode 1 is set. onPageScrolled repeats during a drag, so a
        // flag lets this run only once.
        if (!this.slideFinishQueued && this.scrollState == 1 && position == this.guideViews.size() - 1 && this.adEnabled && 1 == SplashDownloader.getSlideExitMode()) {
            // Set before the stat and the finish, so the repeated onPageScrolled calls of the same
            // drag skip this block.
            this.slideFinishQueued = true;
            Object tag = ((View) this.guideViews.get(position)).getTag();
            if (tag != null) {
                SplashInfo splashInfo = (SplashInfo) tag;
                StatAggregator.getInstance().addStatWithExtras("btn_slide", "sp_" + splashInfo.id, "", "");
            }
            scheduleFinish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        // State 2 is settling, so the indicator changes once per swipe as the pager moves to its
        // target page, not continuously during the drag.
        if (state == 2) {
            this.pageIndicator.setCurrentPage(this.viewPager.getCurrentItem());
        }
    }

    /**
     * -10000 means no start x is recorded yet; the first move event then takes its own x as the
     * start.
     */
    private float touchStartX = -10000.0f;

    public boolean onTouch(View view, MotionEvent event) {
        try {
            // Every touch restarts the 102 timer, so that message arrives only after timeoutMillis
            // with no touch at all.
            if (this.timeoutMillis > 0) {
                this.handler.removeMessages(102);
                this.handler.sendEmptyMessageDelayed(102, (long) this.timeoutMillis);
            }
            // Action codes 0, 1 and 2 are MotionEvent down, up and move. Down and up reset the
            // slide direction, and up also clears the start x.
            switch (event.getAction()) {
                case 0:
                    this.touchStartX = event.getRawX();
                    SplashDownloader.resetSlideDirection();
                    break;
                case 1:
                    this.touchStartX = -10000.0f;
                    SplashDownloader.resetSlideDirection();
                    break;
                case 2:
                    if (-10000.0f == this.touchStartX) {
                        this.touchStartX = event.getRawX();
                    }
                    // A move right of the start x reports slide right, left reports slide left,
                    // and no change resets the direction. A start of 300 and a raw x of 280 gives
                    // slide left.
                    if (event.getRawX() - this.touchStartX > 0.0f) {
                        SplashDownloader.onSlideRight();
                        break;
                    } else if (event.getRawX() - this.touchStartX < 0.0f) {
                        SplashDownloader.onSlideLeft();
                        break;
                    } else {
                        SplashDownloader.resetSlideDirection();
                        break;
                    }
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
        // Returns false so the ViewPager still receives the event and can scroll.
        return false;
    }

    final void scheduleFinish() {
        // The finish is queued with InitManager as an InitCallback rather than done here.
        InitManager.addCallback(new InitCallback(this));
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.guideFrame != null) {
            this.guideFrame.setBackgroundDrawable(null);
        }
        // Frees page resources. Web pages get onRetry, and image pages drop their bitmap and
        // recycle it unless it is already recycled. Any exception is logged, so destroy still
        // completes.
        try {
            if (this.guideViews != null) {
                for (View guideView : this.guideViews) {
                    if (guideView instanceof BrowserStateView) {
                        ((BrowserStateView) guideView).onRetry();
                    } else {
                        ImageView imageView = (ImageView) guideView.findViewById(R.id.image);
                        Drawable drawable = imageView.getDrawable();
                        // The view is cleared before the recycle, so it no longer draws that
                        // bitmap.
                        imageView.setImageBitmap(null);
                        if (drawable != null && (drawable instanceof BitmapDrawable)) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            if (!(bitmap == null || bitmap.isRecycled())) {
                                bitmap.recycle();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * 闪屏页超时时长（毫秒）
     */
    int timeoutMillis = 0;
    boolean resumedFromStop = false;

    public void onStart() {
        // Only after a stop: onStop removed message 102, so a restart re-posts it with a full
        // timeoutMillis. The first onStart posts nothing.
        if (resumedFromStop) {
            if (this.timeoutMillis > 0) {
                this.handler.sendEmptyMessageDelayed(102, (long) this.timeoutMillis);
            }
            resumedFromStop = false;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        StatLogger.debug("开始搜索页面广告位关键词获取的请求", new Object[0]);
        // Each stop queues a DelayedInitTask at normal priority, and it marks the next onStart as
        // a restart.
        TaskExecutor.execute(new DelayedInitTask(this, TaskPriority.normal));
        resumedFromStop = true;
        if (this.timeoutMillis > 0) {
            this.handler.removeMessages(102);
        }
        super.onStop();
    }

    /**
     * Field initializers run at construction, before onCreateView, so handler already exists when
     * showGuide and the 103 send use it.
     */
    Handler handler = new RemoteSplashHandler(this);

    Runnable autoHideRunnable = new StatActivateRunnable(this);

    final void hideGuide() {
        // Cancels both the timeout message and the auto-hide runnable, so neither fires after the
        // guide is hidden.
        if (this.handler != null) {
            this.handler.removeMessages(102);
            this.handler.removeCallbacks(autoHideRunnable);
        }
        invokeCallback();
        StartupStats stats = StartupStats.getInstance();
        long currentTime = System.currentTimeMillis() - StartupStats.getInstance().startTime;
        // Keeps only the first close time since startTime; later closes leave it unchanged.
        if (stats.reSplashCloseTime <= 0) {
            stats.reSplashCloseTime = currentTime;
        }
    }

    private void addGuideView(LayoutInflater inflater, SplashInfo splashInfo) {
        // Type-1 items need a localPath; an item without one adds no page even though loadGuides
        // counted it.
        if (splashInfo.type == 1 && splashInfo.localPath != null) {
            View guideView = inflater.inflate(R.layout.user_guide_items, null);
            ImageView guideImage = (ImageView) guideView.findViewById(R.id.image);
            StatLogger.debug("Splash# splashInfo.localPath=" + splashInfo.localPath, new Object[0]);
            Rect outRect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            try {
                // The image is decoded within screen width and height. If decoding or setup
                // throws, the error is logged and no page is added, so guideViews holds only pages
                // that were built completely.
                guideImage.setImageBitmap(BitmapUtil.decodeFile(splashInfo.localPath, this.screenWidth, this.screenHeight));
                guideView.setTag(splashInfo);
                guideImage.setTag(splashInfo);
                guideImage.setOnClickListener(new SplashTagClickListener(this));
                this.guideViews.add(guideView);
            } catch (Exception e) {
                StatLogger.error(e);
            }
        } else if (splashInfo.type == 2 && splashInfo.localPath != null) {
            BrowserStateView webView = new BrowserStateView(getActivity());
            StatLogger.debug("Splash# splashInfo.localPath=file://" + splashInfo.localPath, new Object[0]);
            String params = "";
            // Carries the url query string onto the local file with a1=sp_<id> appended. A url
            // x?k=1 with id 7 gives ?k=1&a1=sp_7; a url with no query, an empty query or a second
            // ? gives just ?a1=sp_7.
            String[] sp = splashInfo.url.split("\\?");
            if (sp.length == 2 && !TextUtils.isEmpty(sp[1])) {
                params = "?" + sp[1] + "&a1=sp_" + splashInfo.id;
            } else {
                params = "?a1=sp_" + splashInfo.id;
            }
            webView.setOpenUrl("file://" + splashInfo.localPath + params);
            webView.setTag(splashInfo);
            webView.setOnTouchListener(new SplashTouchListener(this));
            webView.setWebViewClient(new SplashUrlOverrideClient(this));
            // loadGuides builds at most one web page, so this holds the controller for that page
            // when one exists.
            this.webViewController = new WebViewController(webView);
            this.guideViews.add(webView);
        }
    }

    /**
     * Serves guideViews directly. Each page view is its own key object, added at index 0 on
     * instantiate and removed by position on destroy.
     */
    final class GuidePagerAdapter extends PagerAdapter {
        public final int getCount() {
            return RemoteSplashFragment.this.guideViews.size();
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            View guideView = (View) RemoteSplashFragment.this.guideViews.get(position);
            container.addView(guideView, 0);
            return guideView;
        }

        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) RemoteSplashFragment.this.guideViews.get(position));
        }
    }
}
