/*
 * A Runnable that restarts image loading by calling resumeAll on the listener's image loader.
 */
package cn.brivovia.library.imageloader;

/**
 * 滚动停止一段时间后恢复图片加载
 */
final class ResumeTask implements Runnable {
    final ImageLoader.PauseOnScrollListener listener;

    ResumeTask(ImageLoader.PauseOnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.imageLoader.resumeAll();
    }
}
