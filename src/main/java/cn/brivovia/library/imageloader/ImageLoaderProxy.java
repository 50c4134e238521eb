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

/**
 * Single front for the image loader. Every call is a no-op, or returns false or null, until init
 * has run with a non-null context, so callers need no readiness check of their own.
 */
public class ImageLoaderProxy extends ImageLoader {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile ImageLoaderProxy instance;
    boolean initialized = false;
    /**
     * The delegate exists from construction on. Only the initialized flag decides whether calls
     * reach it.
     */
    final ImageLoader delegate = new ImageLoaderImpl();

    public static ImageLoaderProxy getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderProxy.class) {
                // The second null check runs under the lock, so two threads racing past the first
                // check still create only one instance.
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
    public static String toFileUri(String str) {
        String uri = str;
        if (!(TextUtils.isEmpty(str) || str.startsWith("file:///") || str.startsWith("http") || str.startsWith("HTTP"))) {
            uri = Uri.fromFile(new File(str)).toString();
            if (!TextUtils.isEmpty(uri) && uri.startsWith("file://") && !uri.startsWith("file:///")) {
                uri = uri.replace("file://", "file:///");
            }
        }
        return uri;
    }

    @Override
    public final synchronized void init(Context context) {
        if (!this.initialized) {
            this.delegate.init(context);
            // A null context leaves the flag false even though delegate.init was called, so a
            // later call with a real context runs init again.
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
        // Before init this reports false, so callers see loading as not allowed.
        return this.initialized ? this.delegate.isLoadingAllowed() : false;
    }

    @Override
    public final void loadImageWithOptions(String str, DisplayOptions displayOptions) {
        if (this.initialized) {
            this.delegate.loadImageWithOptions(str, displayOptions);
        }
    }

    @Override
    public final boolean shouldReloadImage(ImageView imageView, DisplayOptions displayOptions, String str) {
        // An empty address never reaches the delegate, before or after init.
        return !this.initialized || TextUtils.isEmpty(str) ? false : this.delegate.shouldReloadImage(imageView, displayOptions, str);
    }

    @Override
    public final boolean isUrlCached(String str) {
        return !this.initialized || TextUtils.isEmpty(str) ? false : this.delegate.isUrlCached(str);
    }

    @Override
    public final boolean isFileCached(String str, String str2) {
        return !this.initialized || TextUtils.isEmpty(str) ? false : this.delegate.isFileCached(str, str2);
    }

    @Override
    @Deprecated
    public final void displayImage(String str, ImageView imageView, DisplayOptions displayOptions, LoadingListener loadingListener, ProgressListener progressListener) {
        if (this.initialized) {
            this.delegate.displayImage(str, imageView, displayOptions, loadingListener, progressListener);
        }
    }

    /**
     * Convenience overload with no progress listener. It goes through the same initialized check.
     */
    public final void loadImage(String str, ImageSize imageSize, DisplayOptions displayOptions, LoadingListener loadingListener) {
        loadImageWithListener(str, imageSize, displayOptions, loadingListener, null);
    }

    @Override
    public final void loadImageWithListener(String str, ImageSize imageSize, DisplayOptions displayOptions, LoadingListener loadingListener, ProgressListener progressListener) {
        if (this.initialized) {
            this.delegate.loadImageWithListener(str, imageSize, displayOptions, loadingListener, progressListener);
        }
    }

    @Override
    public final Bitmap loadBitmap(String str, ImageSize imageSize, DisplayOptions displayOptions) {
        return !this.initialized ? null : this.delegate.loadBitmap(str, imageSize, displayOptions);
    }

    @Override
    public final void loadImage(String str, LoadCallback loadCallback) {
        if (this.initialized) {
            this.delegate.loadImage(str, loadCallback);
        }
    }

    @Override
    public final void cancelDisplayTask(ImageView imageView) {
        if (this.initialized) {
            this.delegate.cancelDisplayTask(imageView);
        }
    }

    /**
     * The listener is bound to this proxy and can be created before init. Until init, the pause
     * and resume calls it makes on the proxy are ignored.
     */
    public final AbsListView.OnScrollListener createScrollListener(boolean z, AbsListView.OnScrollListener onScrollListener) {
        return new PauseOnScrollListener(this, z, onScrollListener);
    }

    @Override
    public final String getCacheKey(String str) {
        return !this.initialized ? null : this.delegate.getCacheKey(str);
    }

    @Override
    public final File getCacheFile(String str) {
        return !this.initialized ? null : this.delegate.getCacheFile(str);
    }

    @Override
    public final List<Bitmap> getCachedBitmaps(String str) {
        return !this.initialized ? null : this.delegate.getCachedBitmaps(str);
    }

    @Override
    public final boolean isViewShowingUrl(ImageView imageView, String str) {
        return !this.initialized ? false : this.delegate.isViewShowingUrl(imageView, str);
    }

    @Override
    public final void bindUrlToView(ImageView imageView, String str) {
        if (this.initialized) {
            this.delegate.bindUrlToView(imageView, str);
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
