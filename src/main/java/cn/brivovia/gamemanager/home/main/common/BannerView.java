/*
 * Shows a looping image carousel with a row of position dots. A ViewSwitcher holds two BannerPage
 * children that swap roles on every showNext, and an IndicatorView draws the dots over them.
 * Touches reach a GestureDetector whose listener writes touchState, offsetX and the neighbour's
 * index on whichever page is current. While the finger drags, that page paints its neighbour
 * beside itself. A release or fling past 50 px calls startSlideAnimation, which copies the
 * neighbour's index into currentPosition, animates both pages and swaps them. The image list is
 * shared with drawing code under one lock, and AutoSlideHandler triggers the same slide every
 * three seconds.
 */
package cn.brivovia.gamemanager.home.main.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

import cn.brivovia.gamemanager.home.main.banner.OnSlideListener;
import cn.brivovia.gamemanager.home.main.banner.SlideView;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.ImageSize;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * 轮播视图
 */
public final class BannerView extends ViewGroup implements View.OnClickListener, ViewSwitcher.ViewFactory, SlideView {

    /**
     * 无效状态
     */
    final static int TRACE_NONE = 0x00;

    /**
     * 左右滑动的过程中可以看到其他Page
     */
    final static int TRACE_VIEWCHANGING = 0x40;

    /**
     * 手指的首次按下事件
     */
    final static int TRACE_DOWN = 0x01;

    /**
     * 非横向的拖动状态
     */
    final static int TRACE_DRAG = 0x20;

    /** 点的大小(dp) **/
    private static int dotSizeDp = 3;
    /** 点的margin(dp) **/
    private static int dotMarginDp = 3;
    /** 点的间隔(dp) **/
    private static int dotGapDp = 8;

    /**
     * 当前展示的内容的在列表中位置（从0计数）
     */
    public int currentPosition = 0;

    /**
     * 轮播项点击监听器
     */
    public ItemClickListener listener;

    /**
     * 轮播页面切换的事件监听器
     */
    private OnSlideListener slideListener;

    /**
     * 内容尺寸发生变化时用于数据同步的对象锁
     */
    private final Object lock = new Object();

    /**
     * 自动轮播消息处理器
     */
    public Handler handler = new AutoSlideHandler(this);

    /**
     * Fed from BannerView.onTouchEvent and from each page's onTouchEvent, and its listener always
     * acts on the page that is current at that moment.
     */
    GestureDetector gestureDetector;

    private Context context;

    /**
     * 轮播页面的切换容器，<br>
     * 仅包含两个页面，作为切换动画的容器
     */
    ViewSwitcher viewSwitcher;

    /** 游戏图标的宽高 **/
    private int iconWidthHeight = 0;

    /** 默认图片 **/
    private Bitmap defaultBackground;

    /** 默认背景色 **/
    private int defaultBgColor;

    /**
     * 轮播视图的指示器<br>
     * 作为轮播视图的一个子视图！
     */
    private IndicatorView indicator;

    /**
     * 轮播内容项
     */
    private SparseArray<ImageItem> imageItems;

    /**
     * Set in onLayout and used to size the neighbour page before it is drawn.
     */
    private int viewHeight;

    /**
     * 点的大小（px）
     */
    private int dotSize;

    /**
     * 点的margin（px）
     */
    private int dotMargin;

    /**
     * 点的间隔(px)
     */
    private int dotGap;

    /** 轮播视图高度 **/
    private int slideHeight;

    /**
     * Set in onLayout. IndicatorView compares against it to centre the dots or skip them when they
     * do not fit.
     */
    private int viewWidth;

    public BannerView(Context context) {
        super(context, null, 0);

        this.context = context;

        iconWidthHeight = getResources().getDimensionPixelSize(R.dimen.game_icon_width_height);
        defaultBackground = BitmapFactory.decodeResource(getResources(), R.drawable.slide_view_default_bg);
        defaultBgColor = getResources().getColor(R.color.assistant_default_img_bg_color);

        gestureDetector = new GestureDetector(context, new SlideGestureListener());
        viewSwitcher = new ViewSwitcher(context);
        // The factory is installed before any page lookup, because ViewSwitcher.setFactory builds
        // its two children through makeView right away; getCurrentPage depends on them existing.
        viewSwitcher.setFactory(this);

        viewSwitcher.setOnClickListener(this);
        indicator = new IndicatorView(context);
        addView(viewSwitcher);
        // The indicator is added after the switcher, so it is drawn on top of the pages.
        addView(indicator);

        float density = ToastUtil.getDensity(context);
        // Example: at density 2.0 the dots get size 6, margin 6 and gap 16 px.
        dotSize = (int) (dotSizeDp * density);
        dotMargin = (int) (dotMarginDp * density);
        dotGap = (int) (dotGapDp * density);
        slideHeight = getResources().getDimensionPixelSize(R.dimen.slide_view_height);
    }

    /**
     * 设置待显示的图片url集合
     * 
     * @param urls 已排列的图片Urls
     */
    public final void setImageUrls(String[] urls) {
        // Before the items are replaced, each existing item's url is requested again at the width
        // and height it was last drawn with, or 0 × 0 if it was never drawn.
        synchronized (lock) {
            synchronized (lock) {
                int size = imageItems == null ? 0 : imageItems.size();
                for (int i = 0; i < size; i++) {
                    ImageItem imageItem = imageItems.get(i);
                    if (imageItem != null) {
                        ImageLoader.DisplayOptions options = ImageOptions.customSizeOptions(imageItem.width, imageItem.height);
                        ImageLoaderProxy.getInstance().loadImageWithOptions(imageItem.url, options);
                    }
                }
            }

            // 初始化SparseArray
            int length = urls.length;
            // Items are keyed 0 to length − 1, matching the page indexes that shiftNext and
            // shiftPrevious produce.
            imageItems = new SparseArray<ImageItem>(length);
            for (int i = 0; i < length; i++) {
                imageItems.put(i, new ImageItem(urls[i]));
            }
            currentPosition = 0;
            // Only the current page is reset. The neighbour gets a fresh index from slideBy before
            // any slide uses it.
            getCurrentPage().index = 0;

            // postInvalidate allows this method to be called off the UI thread.
            getCurrentPage().postInvalidate();
            indicator.postInvalidate();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores the height spec and is always 3/8 of the width; for example, width
        // 1080 gives height 405.
        int height = width * 3 / 8;
        setMeasuredDimension(width, height);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 视图大小
        viewWidth = right - left;
        viewHeight = bottom - top;

        // 布局子视图
        viewSwitcher.layout(0, 0, right, bottom);
        // The indicator strip runs from 2·dotSize + 2·dotMargin above the bottom to dotMargin
        // above it. With dotSize 6 and dotMargin 6 it spans 24 to 6 px above the bottom and holds
        // the 12 px dots drawn from its top edge.
        indicator.layout(0, viewHeight - (dotSize * 2 + dotMargin * 2), right, viewHeight - dotMargin);

        getCurrentPage().layout(0, 0, viewWidth, viewHeight);
    }

    /**
     * 获取视图切换的下一个「变换视图」
     */
    public final BannerPage getNextPage() {
        // This is the switcher child that is not on display, which slideBy fills and the current
        // page paints during a drag.
        return (BannerPage) viewSwitcher.getNextView();
    }

    /**
     * 获取视图切换的当前「变换视图」
     */
    public final BannerPage getCurrentPage() {
        return (BannerPage) viewSwitcher.getCurrentView();
    }

    @Override
    public final View makeView() {
        return new BannerPage(context);
    }

    /**
     * 开展滑动动画
     * 
     * @param next
     *            动画的方向
     */
    public final void startSlideAnimation(boolean next, float offsetX, float currentviewWidth) {
        // 更新指示器指示位置
        currentPosition = getNextPage().index;
        // currentPosition is read from the neighbour before showNext swaps the pages, so callers
        // must have set the neighbour's index through slideBy first.
        indicator.invalidate();

        // The ratio is the share of the width already dragged, capped at 1. Example: offsetX 300
        // on a 1000 px page gives 0.3.
        float ratio = Math.abs(offsetX) / currentviewWidth;
        if (ratio > 1) {
            ratio = 1;
        }

        float f1, f2, t1, outFrom;
        if (next) {
            // When moving forward with ratio 0.3, the incoming page slides from 0.7 of its width
            // to 0 and the outgoing page from −0.3 to −1, so motion continues from where the
            // finger left it.
            f1 = 1.0F - ratio;
            f2 = 0.0F;
            t1 = -1.0F;
            outFrom = -ratio;
        } else {
            // Moving backward mirrors this: the incoming page starts at ratio − 1 and the outgoing
            // page ends at +1 width.
            f1 = ratio - 1.0F;
            f2 = 0.0F;
            t1 = 1.0F;
            outFrom = ratio;
        }

        // 左右滑动切换效果
        TranslateAnimation inAnim, outAnim;
        inAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, f1, TranslateAnimation.RELATIVE_TO_SELF, f2, TranslateAnimation.ABSOLUTE, 0.0F, TranslateAnimation.ABSOLUTE, 0.0F);
        outAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, outFrom, TranslateAnimation.RELATIVE_TO_SELF, t1, TranslateAnimation.ABSOLUTE, 0.0F, TranslateAnimation.ABSOLUTE, 0.0F);

        // 切换动画时间，根据滑动的距离决定
        long duration = (long) (400 * (1 - ratio));
        inAnim.setDuration(duration);
        outAnim.setDuration(duration);

        viewSwitcher.setInAnimation(inAnim);
        viewSwitcher.setOutAnimation(outAnim);
        // showNext makes the neighbour page current, so the two BannerPage objects trade roles
        // after every slide.
        viewSwitcher.showNext();

        if (slideListener != null) {
            slideListener.onSlideChanged(this, currentPosition);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Events that the pages do not consume go to the shared detector first and to the default
        // handling only if it declines them.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    final class IndicatorView extends View {

        public IndicatorView(Context context) {
            super(context);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            // getCount takes the lock, so the number of dots matches the item array at draw time.
            int size = getCount();

            if (size == 0) {
                return;
            }

            // 如果可用空间不够,则不绘制指示器
            int width = dotSize * size * 2 + (size - 1) * dotGap;
            if (width > viewWidth) {
                return;
            }

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            int x = (viewWidth - width) / 2;

            for (int i = 0; i < size; i++) {
                if (currentPosition == i) {
                    paint.setColor(Color.WHITE);
                } else {
                    // Every dot other than the current one is drawn in semi-transparent white.
                    paint.setColor(0x99FFFFFF);
                }
                // Each circle has radius dotSize, and its centre sits dotSize in from the dot's
                // left edge and from the strip's top.
                canvas.drawCircle(x + dotSize, dotSize, dotSize, paint);
                x += dotSize * 2 + dotGap;
            }
        }
    }

    /**
     * One of the two switcher children. index picks the ImageItem it paints. The remaining fields
     * hold the touch state of the gesture in progress and are meaningful only on the page that is
     * current.
     */
    final class BannerPage extends View implements ImageLoader.LoadingListener {

        /**
         * 当前Page的下标
         */
        int index = 0;

        /**
         * 页面宽度
         */
        int width;

        /**
         * 页面高度
         */
        private int height;

        /**
         * 是否启动了fling事件
         */
        boolean flingStarted;

        /**
         * 需要刷新
         */
        boolean needsRedraw = false;

        /**
         * 逻辑触控状态
         */
        int touchState = TRACE_NONE;

        /***
         * X方向漂移量
         */
        int offsetX;

        /**
         * 手指左右滑动的上一次方向
         */
        int direction;

        public BannerPage(Context context) {
            super(context);
        }

        /**
         * 左移下标移动<br>
         * 即当前页面滑动到左方隐藏,  [下一页], 显示在屏幕中央
         * @param targetPage [下一页]
         * @param index 「当前页面」的下标
         */
        private synchronized void shiftPrevious(BannerPage targetPage, int index) {
            // Gives the target the item before index, wrapping from 0 to the last item. With 5
            // items, index 0 gives 4. Nothing changes when there are no items.
            int size = getCount();

            // 内容缺失
            if (size == 0) {
                return;
            }

            if (index <= 0) {
                targetPage.index = size - 1;
            } else {
                targetPage.index = index - 1;
            }
        }

        /**
         * 右移下标移动<br>
         * 即当前页面滑动到右方隐藏,  [下一页], 显示在屏幕中央
         * @param targetPage [上一页]
         * @param index 「当前页面」的下标
         */
        private synchronized void shiftNext(BannerPage targetPage, int index) {
            // Gives the target the item after index, wrapping from the last item to 0. With 5
            // items, index 4 gives 0.
            int size = getCount();

            // 内容缺失
            if (size == 0) {
                return;
            }

            // 页码越界检测
            int last = size - 1; // 最后一个页码
            if (index >= last) {
                targetPage.index = 0;
            } else {
                targetPage.index = index + 1;
            }
        }

        /**
         * 横向滑动
         */
        final boolean slideBy(int distance) {
            // A positive distance means the finger moved right and shows the previous item,
            // returning false. Zero or negative shows the following item and returns true; the
            // fling handler passes this result to startSlideAnimation as its direction.
            boolean nextPage = false;

            // 确定下一页
            BannerPage targetPage = getNextPage();
            BannerPage srcPage = getCurrentPage();

            if (distance > 0) {
                shiftPrevious(targetPage, srcPage.index);
                nextPage = false;
            } else {
                shiftNext(targetPage, srcPage.index);
                nextPage = true;
            }

            // 根据屏幕可用空间布局页面
            targetPage.layout(targetPage.getLeft(), targetPage.getTop(), viewWidth, viewHeight);

            return nextPage;
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            // During a horizontal drag, the neighbour is painted first in the strip the current
            // page is vacating.
            if ((touchState & TRACE_VIEWCHANGING) != 0) {

                // 绘制左右方向的「下一页」
                canvas.save();

                // 「下一页」的绘制区域
                if (offsetX > 0) {
                    // 左移
                    canvas.translate(width - offsetX, 0.0F);
                } else {
                    // 右移
                    canvas.translate(-(width + offsetX), 0.0F);
                }

                // 清除转场状态避免递归绘制
                BannerPage target = getNextPage();
                // The neighbour's flag is cleared because getNextPage would return the same page
                // again from inside its own draw call.
                target.touchState = TRACE_NONE;
                target.draw(canvas);
                canvas.restore();

                // 恢复绘制区域，准备绘制当前视图
                canvas.save();
                // Example: width 1000 and offsetX 300 paint the neighbour from x = 700 and shift
                // this page to x = −300. An offsetX of −300 paints the neighbour from x = −700 and
                // this page from x = 300.
                canvas.translate(-offsetX, 0.0F);
            }

            // 内容缺失时标识
            boolean contentMissing = false;
            synchronized (lock) {

                int size = imageItems == null ? 0 : imageItems.size();
                // An index outside the current list, which can happen after setImageUrls shrinks
                // it, falls through to the placeholder.
                if (size > 0 && index < size) {
                    ImageItem item = imageItems.get(index);
                    if (item != null) {
                        Bitmap bitmap = null;
                        String url = item.url;

                        // The drawn size is recorded on the item so setImageUrls can request the
                        // same size later.
                        item.width = width;
                        item.height = height;
                        ImageLoader.DisplayOptions options = ImageOptions.customSizeOptions(width, height);

                        // On a cache miss the load is issued once per item and reports to this page;
                        // each callback posts a redraw that runs this lookup again.
                        boolean isCached = ImageLoaderProxy.getInstance().isUrlCached(url);
                        if (isCached) {
                            bitmap = ImageLoaderProxy.getInstance().loadBitmap(url, null, options);
                        } else if (!item.requested) {
                            item.requested = true;
                            ImageLoaderProxy.getInstance().loadImageWithListener(url, (ImageSize) null, options, (ImageLoader.LoadingListener) this, (ImageLoader.ProgressListener) null);
                        }

                        boolean memoryAvailable = ImageLoaderProxy.getInstance().cacheBitmap(bitmap);

                        // The bitmap is painted only when it was obtained and cacheBitmap returns
                        // true. It is stretched over the whole page, ignoring its aspect ratio.
                        if (bitmap != null && memoryAvailable) {
                            Rect bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            Rect destRect = new Rect(0, 0, width, height);

                            if (!bitmap.isRecycled()) {
                                canvas.drawBitmap(bitmap, bitmapRect, destRect, null);
                            }
                        } else {
                            // An image that is not loaded yet also shows the placeholder until a
                            // load callback triggers another redraw.
                            contentMissing = true;
                        }
                        ImageLoaderProxy.getInstance().recycleBitmap(bitmap);

                    } else {
                        contentMissing = true;
                    }
                } else {
                    contentMissing = true;
                }
            }

            // 画背景
            if (contentMissing) {
                Rect graphicsRect;
                canvas.drawColor(defaultBgColor);
                if (defaultBackground != null && !defaultBackground.isRecycled()) {
                    graphicsRect = new Rect(0, 0, defaultBackground.getWidth(), defaultBackground.getHeight());
                    // The placeholder is drawn unscaled and centred. Example: a 200 × 100 image on
                    // a 1000 × 375 page lands at (400, 137) to (600, 237).
                    Rect target = new Rect((width - defaultBackground.getWidth()) / 2, (height - defaultBackground.getHeight()) / 2, (width - defaultBackground.getWidth()) / 2 + defaultBackground.getWidth(), (height - defaultBackground.getHeight()) / 2 + defaultBackground.getHeight());
                    canvas.drawBitmap(defaultBackground, graphicsRect, target, null);
                }
            }

            // Undoes the second save, which moved this page's own content by offsetX.
            if ((touchState & TRACE_VIEWCHANGING) != 0) {
                canvas.restore();
            }
        }

        @Override
        protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
            // These sizes drive drawing and are passed to startSlideAnimation as the width for the
            // drag ratio.
            width = w;
            height = h;
            super.onSizeChanged(w, h, oldw, oldh);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            boolean consumed;

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Auto paging pauses for the whole touch. Returning true from ACTION_DOWN keeps
                // later events of the gesture coming to this page.
                stopAutoSlide();
                gestureDetector.onTouchEvent(event);
                consumed = true;
                break;

            case MotionEvent.ACTION_UP:
                startAutoSlide();
                // The detector runs before the check below, so a fling on this release has already
                // set flingStarted and cleared touchState.
                gestureDetector.onTouchEvent(event);
                if (!flingStarted && (touchState & TRACE_VIEWCHANGING) != 0) {

                    touchState = TRACE_NONE;
                    // A drag of more than 50 px completes the slide: leftward drags move forward
                    // and rightward drags move back. A shorter drag snaps back by clearing the
                    // offset and redrawing.
                    if (Math.abs(offsetX) > 50) {
                        startSlideAnimation((offsetX > 0), offsetX, width);
                    } else {
                        invalidate();
                        offsetX = TRACE_NONE;
                        if (needsRedraw) {
                            needsRedraw = false;
                            invalidate();
                        }
                    }
                    consumed = true;
                } else {
                    consumed = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                gestureDetector.onTouchEvent(event);
                consumed = true;
                break;

            default:
                // Other actions, such as cancel, go to the detector and then to the default View
                // handling.
                consumed = gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
                break;
            }

            return consumed;
        }

        @Override
        public final void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view) {
            // Redraws are posted because loader callbacks may arrive off the UI thread. Since the
            // item stays marked as requested, a failed url is not asked for again by onDraw and
            // keeps the placeholder.
            postInvalidate();
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            postInvalidate();
        }

        @Override
        public final void onLoadingCancelled(String imageUri, View view) {
            postInvalidate();
        }
    }

    /**
     * 轮播图片项
     */
    final class ImageItem {

        final String url;

        /**
         * The size the item was last drawn at. It stays 0 until a page draws it.
         */
        int width;

        int height;

        /**
         * Set by the first onDraw that misses the cache, so each item issues at most one listener
         * load.
         */
        boolean requested;

        /**
         * @param url 项的网络路径地址
         */
        ImageItem(String url) {
            this.url = url;
        }
    }

    final class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDown(MotionEvent e) {
            BannerPage currentPage = getCurrentPage();
            currentPage.flingStarted = false;
            currentPage.offsetX = 0;
            currentPage.touchState = TRACE_DOWN;
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            BannerPage currentPage = getCurrentPage();
            try {
                currentPage.touchState = TRACE_NONE;
                currentPage.flingStarted = true;

                // 如果快速拖拽距离够长，触发滑动，否则重绘当前页面
                int distance = (int) e2.getX() - (int) e1.getX();
                if (Math.abs(distance) > 50) {
                    // 执行页面移动
                    boolean nextPage = currentPage.slideBy(distance);
                    // offsetX still holds the scroll distance, so a fling after a long drag gets a
                    // shorter animation.
                    startSlideAnimation(nextPage, currentPage.offsetX, currentPage.width);
                    currentPage.offsetX = TRACE_NONE;
                } else {
                    currentPage.invalidate();
                }
            } catch (Exception e) {
                StatLogger.error(e);
            }

            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            BannerPage currentPage = getCurrentPage();
            try {
                // These are total displacements since ACTION_DOWN, not the per-event distanceX and
                // distanceY.
                int dX = (int) e1.getX() - (int) e2.getX();
                int dY = (int) e1.getY() - (int) e2.getY();

                if (currentPage.touchState == TRACE_DOWN) {
                    // 方向修正
                    currentPage.direction = 0;

                    // 左右有效位移是上下有效位移的两倍
                    if (Math.abs(dX) > Math.abs(dY) * 2) {
                        currentPage.touchState = TRACE_VIEWCHANGING;
                        currentPage.offsetX = dX;
                        // The neighbour's index is chosen as soon as the drag is recognised, so
                        // onDraw has the right item to paint beside this page.
                        currentPage.slideBy(-currentPage.offsetX);
                    } else {
                        currentPage.touchState = TRACE_DRAG;
                    }
                } else if ((currentPage.touchState & TRACE_VIEWCHANGING) != 0) {
                    currentPage.offsetX = dX;
                    if (currentPage.offsetX != 0) {
                        int direction = 0;

                        if (dX > 0) {
                            direction = 1;
                        } else {
                            direction = -1;
                        }

                        // The neighbour is re-picked only when the drag crosses its starting point
                        // and changes sign, not on every move.
                        if (direction != currentPage.direction) {
                            currentPage.slideBy(-dX);
                            currentPage.direction = direction;
                        }
                    }
                }

                // Set and followed by invalidate on every scroll event, including vertical drags.
                currentPage.needsRedraw = true;

                currentPage.invalidate();
            } catch (Exception e) {
                StatLogger.error(e);
            }

            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            BannerPage currentPage = getCurrentPage();

            if (listener != null) {
                // The listener receives no position; callers read currentPosition instead.
                listener.onItemClick();
            }

            return true;
        }
    }

    @Override
    public final void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    @Override
    public final int getCount() {
        synchronized (lock) {
            return imageItems == null ? 0 : imageItems.size();
        }
    }

    public final void stopAutoSlide() {
        // Removes every pending tick, including the one AutoSlideHandler queues for itself.
        handler.removeMessages(0);
    }

    public final void startAutoSlide() {
        // Clearing first leaves at most one pending tick, and the first slide comes three seconds
        // after this call.
        stopAutoSlide(); // 不重复设置
        // 轮播3s一次
        handler.sendEmptyMessageDelayed(0, 3 * 1000);
    }

    /**
     * Applies the same release handling as a page's ACTION_UP but without the fling check, and
     * restarts auto paging whether or not a drag was in progress.
     */
    public final void handleSlideRelease() {
        // 当前可见页
        BannerPage currentPage = getCurrentPage();

        startAutoSlide();

        if ((currentPage.touchState & TRACE_VIEWCHANGING) != 0) {
            currentPage.touchState = 0;
            if (Math.abs(currentPage.offsetX) > 50) {
                startSlideAnimation(currentPage.offsetX > 0, currentPage.offsetX, currentPage.width);
            } else {
                currentPage.invalidate();
                currentPage.offsetX = TRACE_NONE;
                if (currentPage.needsRedraw) {
                    currentPage.needsRedraw = false;
                    currentPage.invalidate();
                }
            }
        }
    }

    @Override
    public final void onClick(View bPage) {
        if (null != listener) {
            // This is reached through the switcher's click listener and fires the same callback as
            // a single tap.
            listener.onItemClick();
        }
    }

    public interface ItemClickListener {

        public void onItemClick();
    }
}
