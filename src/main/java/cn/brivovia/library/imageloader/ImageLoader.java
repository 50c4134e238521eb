/*
 * Defines the abstract image-loading API used by the views in this package. It also holds the
 * callback interfaces, the DisplayOptions bag passed with each request, and a scroll listener that
 * throttles loading. Requests go through displayImage or the load methods, while isViewShowingUrl
 * and bindUrlToView let a view check its URL against the loader. PauseOnScrollListener pauses the
 * loader while a list scrolls and resumes it on idle or after a delay.
 */
package cn.brivovia.library.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;

import com.ngimageloader.export.NGBitmapDisplayer;
import com.ngimageloader.export.NGBitmapProcessor;
import com.ngimageloader.export.NGImageRequestOpt;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 加载图片接口
 */
public abstract class ImageLoader {

    /** 资源的读取获取回调接口 */
    public static interface LoadCallback {
        /** 开始读取回调 */
        public void onStart();
        
        /** 完成读取回调
         * @param url 资源URL
         * @param pathname 资源本地完整路径
         */
        public void onComplete(String url, String pathname);
    }

    /** 图片加载的回调接口 */
    public static interface LoadingListener {
        /** 图片加载开始 */
        void onLoadingStarted(String imageUri, View view);
        /** 图片加载失败 */
        void onLoadingFailed(String imageUri, View view);
        /** 图片加载完成 */
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
        /** 取消加载图片 */
        void onLoadingCancelled(String imageUri, View view);
    }    

    /** 图片尺寸的级别 */
    public static final class ScaleMode {
        /**
         * These are six size levels numbered one to six; DisplayOptions uses THREE as its default
         * scaleType.
         */
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        public static final int FOUR = 4;
        public static final int FIVE = 5;
        public static final int SIX = 6;

        private static final int[] VALUES = new int[] { ONE, TWO, THREE, FOUR, FIVE, SIX };

        protected ScaleMode() {
        }
    }

    /**
     * 图片加载进度
     */
    public static interface ProgressListener {
        void onProgressUpdate(String imageUri, View view, int current, int total);
    }    

    /**
     * 图片加载的参数
     */
    public final static class DisplayOptions {
        /* 加载中的占位图资源ID */
        public int loadingResId = 0;
        /* 加载失败的占位图资源ID */
        public int failedResId = 0;
        /* url为空时的占位图资源ID */
        public int emptyResId = 0;

        /* 是否开启内存级缓存 */
        public boolean cacheInMemory = false;
        /* 是否开启磁盘级缓存 */
        public boolean cacheOnDisk = true;
        /* 是否在加载之前重置(清空)原有图片，并显示占位图 */
        public boolean resetBeforeLoading = true;

        /* 图片尺寸的级别 */
        public int scaleType = ScaleMode.THREE;
        /* 解码属性 */
        public BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        /* 延迟加载时长 */
        public int delayBeforeLoading = 0;

        /* 完成加载后，是否显示图片 */
        public boolean displayWhenFinished = false;
        /* 可附加的数据对象 */
        public Object extraData = null;

        /* 其他扩展 - 图片预处理 */
        public NGBitmapProcessor preProcessor = null;
        /* 其他扩展 - 自定义图片显示的动画效果 */
        public NGBitmapDisplayer displayer = null;
        /* 设置目标图片宽度，默认为0 */
        public int targetWidth = 0;
        /* 设置目标图片高度，默认为0 */
        public int targetHeight = 0;
        /* 设置请求的优化措施，默认为空 */
        public NGImageRequestOpt requestOpt = null;

        /**
         * Every new options object starts with inPurgeable and inInputShareable set on its own
         * decodingOptions. The other fields keep the defaults above, for example disk caching on
         * and memory caching off.
         */
        public DisplayOptions() {
            super();
            this.decodingOptions.inPurgeable = true;
            this.decodingOptions.inInputShareable = true;
        }

        /**
         * Writes into the current decodingOptions, so a later setDecodingOptions call discards
         * this config; call this after setDecodingOptions.
         */
        public final DisplayOptions setBitmapConfig(Bitmap.Config bitmapConfig) {
            if (null == bitmapConfig) {
                throw new IllegalArgumentException("bitmapConfig can't be null");
            }
            this.decodingOptions.inPreferredConfig = bitmapConfig;
            return this;
        }

        /**
         * Replaces the whole Options object, so the purgeable and input-shareable flags set by the
         * constructor are lost unless the new object sets them. Null is rejected.
         */
        public final DisplayOptions setDecodingOptions(BitmapFactory.Options decodingOptions) {
            if (null == decodingOptions) {
                throw new IllegalArgumentException("decodingOptions can't be null");
            }
            this.decodingOptions = decodingOptions;
            return this;
        }

        /**
         * Stores both values without any range check.
         */
        public final DisplayOptions setTargetSize(int targetWidth, int targetHeight) {
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            return this;
        }

    }

    /** 初始化 */
    public abstract void init(Context context);

    /**
     * PauseOnScrollListener pauses loading only when this returns true.
     */
    public abstract boolean isLoadingAllowed();

    public abstract void recycleBitmap(Bitmap bitmap);

    public abstract boolean cacheBitmap(Bitmap bitmap);

    public abstract List<Bitmap> getCachedBitmaps(String uri);

    /** 在ImageView上显示图片 */
    public abstract void displayImage(String uri, ImageView imageView, DisplayOptions options,
            LoadingListener listener, ProgressListener progressListener);
    
    /** 同步加载图片 */
    public abstract Bitmap loadBitmap(String uri, ImageSize targetImageSize, DisplayOptions options);
    
    /** 预加载图片 */
    public abstract void loadImage(String uri, final LoadCallback loadCallback);
    
    /**
     * 预加载图片
     * 
     * @param uri 图片URI
     * @param options 图片加载的参数
     */
    public abstract void loadImageWithOptions(String uri, final DisplayOptions options);

    public abstract void loadImageWithListener(String url, final ImageSize targetImageSize, final DisplayOptions options,
            final LoadingListener listener, final ProgressListener progressListener);
    
    public abstract boolean shouldReloadImage(ImageView view, DisplayOptions options, String uri);

    /**
     * NGImageView calls this to decide whether it is locked to its URL and can skip a reload.
     */
    public abstract boolean isViewShowingUrl(ImageView view, String uri);    

    /** 判断该图片是否缓存 */
    public abstract boolean isUrlCached(String url);

    public abstract boolean isFileCached(String fileName, String fileExt);
    
    /** 获得缓存文件 */
    public abstract File getCacheFile(String url);

    /* 重设http请求headers */
    public abstract boolean setRequestHeaders(Map<String, String> httpHead);

    /**
     * NGImageView calls this when it leaves the window or is hidden, passing its current URL,
     * which may be null or empty.
     */
    public abstract void bindUrlToView(ImageView view, String url);

    public abstract String getCacheKey(String url);

    /**
     * PauseOnScrollListener drives pauseAll and resumeAll.
     */
    public abstract void pauseAll();

    public abstract void resumeAll();

    public abstract void cancelDisplayTask(ImageView view);

    /**
     * 列表滚动时暂停图片加载，停止滚动后恢复
     */
    public static final class PauseOnScrollListener implements OnScrollListener {

        ImageLoader imageLoader;

        private final boolean resumeOnFling;

        private final OnScrollListener wrappedListener;

        /**
         * One main-looper handler is shared by every listener instance. Each instance removes and
         * posts only its own resumeRunnable, so one listener never cancels another's pending
         * resume.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());

        private final boolean resumeOnTouch;

        /**
         * ResumeTask receives this listener; the task is posted to run 2000 ms after each scroll
         * pause.
         */
        private final Runnable resumeRunnable = new ResumeTask(this);

        public PauseOnScrollListener(ImageLoader imageLoader, boolean resumeOnFling, OnScrollListener wrappedListener) {
            this.imageLoader = imageLoader;
            // resumeOnTouch is always true, so touch scrolls always pause loading; only fling
            // handling depends on a constructor argument.
            this.resumeOnTouch = true;
            this.resumeOnFling = resumeOnFling;
            this.wrappedListener = wrappedListener;
        }

        public PauseOnScrollListener(ImageLoader imageLoader) {
            this(imageLoader, true, null);
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            // Idle resumes loading at once, while touch scrolling and, if enabled, flinging pause
            // it and schedule the delayed resume. The wrapped listener is told after this
            // handling, for every state.
            switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                imageLoader.resumeAll();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (resumeOnTouch) {
                    resumeLoadingAfterScroll();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                if (resumeOnFling) {
                    resumeLoadingAfterScroll();
                }
            }
            if (wrappedListener != null) {
                wrappedListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (wrappedListener != null) {
                wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        private final void resumeLoadingAfterScroll() {
            // Nothing happens unless the loader allows loading. When it does, any pending resume
            // is cancelled and posted again, so each scroll event pushes the resume back to 2000
            // ms after the latest one: events at 0 and 1500 ms make it run at 3500 ms.
            if (imageLoader.isLoadingAllowed()) {
                handler.removeCallbacks(resumeRunnable);
                handler.postDelayed(resumeRunnable, 2000L);
                imageLoader.pauseAll();
            }
        }
    }
}
