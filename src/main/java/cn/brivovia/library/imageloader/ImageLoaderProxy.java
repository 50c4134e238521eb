package cn.brivovia.library.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.brivovia.library.imageloader.impl.ImageLoaderImpl;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ImageLoaderProxy extends ImageLoader {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor's field writes, including delegate, are visible to other threads.
     */
    private static volatile ImageLoaderProxy instance;
    /**
     * Becomes true only once init receives a non-null Context; every forwarding method checks it
     * first.
     */
    boolean initialized = false;
    /**
     * Created together with the proxy and never replaced; init must reach it before any other call
     * is forwarded.
     */
    final ImageLoader delegate = new ImageLoaderImpl();

    /**
     * The outer null check avoids locking once the instance exists; the inner one, under the lock,
     * stops two threads that both saw null from each creating a proxy.
     */
    public static ImageLoaderProxy getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderProxy.class) {
                if (instance == null) {
                    instance = new ImageLoaderProxy();
                }
            }
        }
        return instance;
    }

    private ImageLoaderProxy() {
    }

    // 本地路径转为 file:/// 形式的地址，网络地址和已有的 file:/// 地址原样返回
    public static String toFileUri(String path) {
        String uri = path;
        if (!(TextUtils.isEmpty(path) || path.startsWith("file:///") || path.startsWith("http") || path.startsWith("HTTP"))) {
            uri = Uri.fromFile(new File(path)).toString();
            if (!TextUtils.isEmpty(uri) && uri.startsWith("file://") && !uri.startsWith("file:///")) {
                uri = uri.replace("file://", "file:///");
            }
        }
        return uri;
    }

    @Override
    public final synchronized void init(Context context) {
        // The check runs under the method lock, so concurrent first calls initialize the delegate
        // once; after a null Context the flag stays false and the next init call reaches the
        // delegate again.
        if (!this.initialized) {
            this.delegate.init(context);
            this.initialized = context != null;
        }
    }

    @Override
    public final void resumeAll() {
        if (this.initialized) {
            this.delegate.resumeAll();
        }
    }

    @Override
    public final void pauseAll() {
        if (this.initialized) {
            this.delegate.pauseAll();
        }
    }

    @Override
    public final boolean isLoadingAllowed() {
        return this.initialized ? this.delegate.isLoadingAllowed() : false;
    }

    @Override
    public final void loadImageWithOptions(String uri, DisplayOptions displayOptions) {
        if (this.initialized) {
            this.delegate.loadImageWithOptions(uri, displayOptions);
        }
    }

    @Override
    public final boolean shouldReloadImage(ImageView imageView, DisplayOptions displayOptions, String uri) {
        // An empty uri also short-circuits to false without reaching the delegate; isUrlCached and
        // isFileCached follow the same rule.
        return !this.initialized || TextUtils.isEmpty(uri) ? false : this.delegate.shouldReloadImage(imageView, displayOptions, uri);
    }

    @Override
    public final boolean isUrlCached(String uri) {
        return !this.initialized || TextUtils.isEmpty(uri) ? false : this.delegate.isUrlCached(uri);
    }

    @Override
    public final boolean isFileCached(String fileName, String fileExt) {
        return !this.initialized || TextUtils.isEmpty(fileName) ? false : this.delegate.isFileCached(fileName, fileExt);
    }

    @Override
    @Deprecated
    public final void displayImage(String uri, ImageView imageView, DisplayOptions displayOptions, LoadingListener loadingListener, ProgressListener progressListener) {
        if (this.initialized) {
            this.delegate.displayImage(uri, imageView, displayOptions, loadingListener, progressListener);
        }
    }

    public final void loadImage(String uri, ImageSize imageSize, DisplayOptions displayOptions, LoadingListener loadingListener) {
        // Passes a null ProgressListener and so inherits the same init guard.
        loadImageWithListener(uri, imageSize, displayOptions, loadingListener, null);
    }

    @Override
    public final void loadImageWithListener(String uri, ImageSize imageSize, DisplayOptions displayOptions, LoadingListener loadingListener, ProgressListener progressListener) {
        if (this.initialized) {
            this.delegate.loadImageWithListener(uri, imageSize, displayOptions, loadingListener, progressListener);
        }
    }

    @Override
    public final Bitmap loadBitmap(String uri, ImageSize imageSize, DisplayOptions displayOptions) {
        return !this.initialized ? null : this.delegate.loadBitmap(uri, imageSize, displayOptions);
    }

    @Override
    public final void loadImage(String uri, LoadCallback loadCallback) {
        if (this.initialized) {
            this.delegate.loadImage(uri, loadCallback);
        }
    }

    @Override
    public final void cancelDisplayTask(ImageView imageView) {
        if (this.initialized) {
            this.delegate.cancelDisplayTask(imageView);
        }
    }

    /**
     * Not guarded by initialized: the listener is built around this proxy rather than the
     * delegate, so any loader calls it makes through that reference pass the init checks.
     */
    public final AbsListView.OnScrollListener createScrollListener(boolean resumeOnFling, AbsListView.OnScrollListener onScrollListener) {
        return new PauseOnScrollListener(this, resumeOnFling, onScrollListener);
    }

    @Override
    public final String getCacheKey(String uri) {
        return !this.initialized ? null : this.delegate.getCacheKey(uri);
    }

    @Override
    public final File getCacheFile(String uri) {
        return !this.initialized ? null : this.delegate.getCacheFile(uri);
    }

    @Override
    public final List<Bitmap> getCachedBitmaps(String uri) {
        return !this.initialized ? null : this.delegate.getCachedBitmaps(uri);
    }

    @Override
    public final boolean isViewShowingUrl(ImageView imageView, String uri) {
        return !this.initialized ? false : this.delegate.isViewShowingUrl(imageView, uri);
    }

    @Override
    public final void bindUrlToView(ImageView imageView, String uri) {
        if (this.initialized) {
            this.delegate.bindUrlToView(imageView, uri);
        }
    }

    @Override
    public final boolean cacheBitmap(Bitmap bitmap) {
        return !this.initialized ? false : this.delegate.cacheBitmap(bitmap);
    }

    @Override
    public final void recycleBitmap(Bitmap bitmap) {
        if (this.initialized) {
            this.delegate.recycleBitmap(bitmap);
        }
    }

    @Override
    public final boolean setRequestHeaders(Map<String, String> map) {
        return !this.initialized ? false : this.delegate.setRequestHeaders(map);
    }
}
