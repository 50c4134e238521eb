/*
 * Controls image loading while the home list scrolls. When a drag or settle starts, loading
 * resumes and a PreloadRunnable is posted to pause it two seconds later. When scrolling stops, the
 * pending pause is cancelled and loading resumes. Images therefore load during the first two
 * seconds of any drag or fling, and again once the list is idle.
 */
package cn.brivovia.gamemanager.home.main.home.scroll;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cn.brivovia.library.imageloader.ImageLoader;

/**
 * 首页列表滚动监听器，根据滚动状态控制图片加载
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Static and bound to the main looper, so the posted pause runs on the UI thread and is shared
     * by all instances.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final boolean loadOnDragging;
    private final boolean loadOnSettling;
    private final RecyclerView.OnScrollListener delegate;
    private final Runnable autoPlayTask = new PreloadRunnable(this);
    final ImageLoader imageLoader;

    private ScrollListener(ImageLoader imageLoader, byte required) {
        this.imageLoader = imageLoader;
        // Every construction path sets both flags to true and the delegate to null, so every drag
        // or settle schedules a load and nothing is forwarded.
        loadOnDragging = true;
        loadOnSettling = true;
        delegate = null;
    }

    public ScrollListener(ImageLoader imageLoader) {
        this(imageLoader, (byte) 0);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // 滚动停止
                handler.removeCallbacks(autoPlayTask);
                imageLoader.resumeAll();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (loadOnDragging) {
                    scheduleLoad();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (loadOnSettling) {
                    scheduleLoad();
                }
                break;
        }

        if (delegate != null) {
            delegate.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (delegate != null) {
            delegate.onScrolled(recyclerView, dx, dy);
        }
    }

    private void scheduleLoad() {
        // When the loader does not allow loading, nothing is scheduled or resumed.
        if (!imageLoader.isLoadingAllowed()) {
            return;
        }

        // Removing first keeps at most one pause pending, and each new drag or settle restarts the
        // two-second count.
        handler.removeCallbacks(autoPlayTask);

        // 2秒后执行 autoPlayTask
        handler.postDelayed(autoPlayTask, 2000);
        imageLoader.resumeAll();
    }
}
