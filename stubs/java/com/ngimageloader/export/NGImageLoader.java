/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A small working loader: fetches http(s) urls into a disk cache, reads files, content uris,
 * "drawable://id" and "assets://path", decodes with BitmapFactory (sampled down to the target
 * size), keeps bitmaps in a memory cache and sets them on the view on the main thread.
 */
public final class NGImageLoader implements IImageLoader {
    private static final String TAG = "NGImageLoader";
    private static final NGImageLoader instance = new NGImageLoader();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object pauseLock = new Object();
    private final Map<ImageView, String> viewKeys = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Map<ImageView, String> lockedViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Set<Bitmap> lockedBitmaps = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<Bitmap, Boolean>()));
    private final Map<String, String> headers = Collections.synchronizedMap(new HashMap<String, String>());
    private Context context;
    private File diskDir;
    private LruCache<String, Bitmap> memory;
    private ThreadPoolExecutor executor;
    private volatile boolean paused;
    private volatile boolean log;

    private NGImageLoader() {
    }

    public static NGImageLoader getInstance() {
        return instance;
    }

    @Override
    public void setLogSwitch(boolean on) {
        log = on;
    }

    @Override
    public synchronized void init(Context context, NGImageLoaderConfiguration config) {
        if (this.context != null) {
            return;
        }
        this.context = config.context != null ? config.context : context;
        diskDir = new File(this.context.getCacheDir(), "ngimage");
        diskDir.mkdirs();
        int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memory = new LruCache<String, Bitmap>(kb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        final boolean lifo = config.order == NGQueueProcessingType.LIFO;
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return lifo ? super.offerFirst(r) : super.offer(r);
            }
        };
        executor = new ThreadPoolExecutor(3, 3, 30L, TimeUnit.SECONDS, queue, new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ng-image");
                t.setDaemon(true);
                return t;
            }
        });
        executor.allowCoreThreadTimeOut(true);
    }

    private void checkInit() {
        if (context == null) {
            throw new IllegalStateException("NGImageLoader must be init with configuration before using");
        }
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    @Override
    public boolean isRunning() {
        return !paused;
    }

    private void waitIfPaused() throws InterruptedException {
        synchronized (pauseLock) {
            while (paused) {
                pauseLock.wait();
            }
        }
    }

    private static String key(String uri, NGImageSize size) {
        return uri + "_" + (size == null ? "0x0" : size.toString());
    }

    @Override
    public void removeMemoryCache(String uri, NGImageSize size) {
        if (memory == null || uri == null) {
            return;
        }
        if (size != null && (size.getWidth() > 0 || size.getHeight() > 0)) {
            memory.remove(key(uri, size));
            return;
        }
        for (String k : memory.snapshot().keySet()) {
            if (k.startsWith(uri + "_")) {
                memory.remove(k);
            }
        }
    }

    @Override
    public boolean isCacheInMemory(NGImageSize size, String uri) {
        return memory != null && memory.get(key(uri, size)) != null;
    }

    @Override
    public List<Bitmap> getMatchingCachedBitmaps(String uri) {
        List<Bitmap> list = new ArrayList<Bitmap>();
        if (memory != null && uri != null) {
            for (Map.Entry<String, Bitmap> e : memory.snapshot().entrySet()) {
                if (e.getKey().startsWith(uri + "_")) {
                    list.add(e.getValue());
                }
            }
        }
        return list;
    }

    @Override
    public File getDiskCacheFile(String uri) {
        if (diskDir == null || uri == null) {
            return null;
        }
        return new File(diskDir, md5(uri));
    }

    @Override
    public boolean isCacheInDisk(String uri) {
        File f = getDiskCacheFile(uri);
        return f != null && f.exists();
    }

    @Override
    public boolean save2DiskCache(String uri, String filePath) {
        File target = getDiskCacheFile(uri);
        if (target == null || filePath == null || !new File(filePath).exists()) {
            return false;
        }
        try {
            copy(new FileInputStream(filePath), new FileOutputStream(target));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean getStatData(Map<String, String> httpHeaders) {
        headers.clear();
        if (httpHeaders != null) {
            headers.putAll(httpHeaders);
        }
        return true;
    }

    @Override
    public boolean lockBitmap(ImageView view, String uri) {
        if (view == null || uri == null || memory == null) {
            return false;
        }
        Drawable d = view.getDrawable();
        Bitmap shown = d instanceof NGBitmapChecker ? ((NGBitmapChecker) d).getBitmap()
                : d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        if (shown == null || !getMatchingCachedBitmaps(uri).contains(shown)) {
            return false;
        }
        lockedViews.put(view, uri);
        lockedBitmaps.add(shown);
        return true;
    }

    @Override
    public void unlockBitmap(ImageView view, String uri) {
        if (view != null) {
            lockedViews.remove(view);
        }
    }

    @Override
    public boolean lockBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        lockedBitmaps.add(bitmap);
        return true;
    }

    @Override
    public void unlockBitmap(Bitmap bitmap) {
        lockedBitmaps.remove(bitmap);
    }

    @Override
    public void cancelDisplayTask(ImageView view) {
        if (view != null) {
            viewKeys.remove(view);
        }
    }

    // ---------------- loading ----------------

    private NGImageSize targetSize(ImageView view, NGImageSize size) {
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            return size;
        }
        int w = 0;
        int h = 0;
        if (view != null) {
            NGImageViewAware aware = new NGImageViewAware(view);
            w = aware.getWidth();
            h = aware.getHeight();
        }
        if (w <= 0 || h <= 0) {
            w = context.getResources().getDisplayMetrics().widthPixels;
            h = context.getResources().getDisplayMetrics().heightPixels;
        }
        return new NGImageSize(w, h);
    }

    @Override
    public void displayImage(final String uri, final ImageView view, NGDisplayImageOptions options,
            final NGImageLoadingListener listener, final NGImageLoadingProgressListener progressListener) {
        checkInit();
        final NGDisplayImageOptions opts = options != null ? options : new NGDisplayImageOptions.Builder().build();
        if (uri == null || uri.length() == 0) {
            viewKeys.remove(view);
            if (listener != null) {
                listener.onLoadingStarted(uri, view);
            }
            if (view != null && opts.emptyUriRes != 0) {
                view.setImageResource(opts.emptyUriRes);
            }
            if (listener != null) {
                listener.onLoadingFailed(uri, view, new NGFailReason(NGFailReason.FailType.UNKNOWN, null));
            }
            return;
        }
        final NGImageSize size = targetSize(view, null);
        final String key = key(uri, size);
        if (view != null) {
            viewKeys.put(view, key);
        }
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        Bitmap cached = memory.get(key);
        if (cached != null && !cached.isRecycled()) {
            show(view, cached, opts, NGLoadedFrom.MEMORY_CACHE);
            if (listener != null) {
                listener.onLoadingComplete(uri, view, cached);
            }
            return;
        }
        if (view != null) {
            if (opts.loadingRes != 0) {
                view.setImageResource(opts.loadingRes);
            } else if (opts.resetViewBeforeLoading) {
                view.setImageDrawable(null);
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                load(uri, view, key, size, opts, listener, progressListener);
            }
        });
    }

    @Override
    public void loadBitmap(final String uri, NGImageSize size, NGDisplayImageOptions options,
            final NGImageLoadingListener listener, final NGImageLoadingProgressListener progressListener) {
        checkInit();
        final NGDisplayImageOptions opts = options != null ? options : new NGDisplayImageOptions.Builder().build();
        final NGImageSize target = targetSize(null, size);
        if (listener != null) {
            listener.onLoadingStarted(uri, null);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                load(uri, null, key(uri, target), target, opts, listener, progressListener);
            }
        });
    }

    @Override
    public Bitmap loadBitmapSync(String uri, NGImageSize size, NGDisplayImageOptions options) {
        checkInit();
        NGDisplayImageOptions opts = options != null ? options : new NGDisplayImageOptions.Builder().build();
        NGImageSize target = targetSize(null, size);
        String key = key(uri, target);
        Bitmap cached = memory.get(key);
        if (cached != null) {
            return cached;
        }
        try {
            Bitmap bitmap = fetch(uri, target, opts, null, null);
            if (bitmap != null && opts.cacheInMemory) {
                memory.put(key, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            if (log) {
                Log.w(TAG, "load failed " + uri, e);
            }
            return null;
        }
    }

    @Override
    public void downloadImage(final String uri, NGDisplayImageOptions options, final NGImageDownloadListener listener) {
        checkInit();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download(uri, null, null);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadComplete(file.getAbsolutePath());
                            }
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadFailed(uri, new NGFailReason(NGFailReason.FailType.IO_ERROR, e));
                            }
                        }
                    });
                }
            }
        });
    }

    private boolean isCurrent(ImageView view, String key) {
        return view == null || key.equals(viewKeys.get(view));
    }

    private void load(final String uri, final ImageView view, final String key, NGImageSize size,
            final NGDisplayImageOptions opts, final NGImageLoadingListener listener,
            NGImageLoadingProgressListener progressListener) {
        try {
            waitIfPaused();
            if (opts.delayBeforeLoading > 0) {
                Thread.sleep(opts.delayBeforeLoading);
            }
        } catch (InterruptedException e) {
            return;
        }
        if (!isCurrent(view, key)) {
            cancelled(uri, view, listener);
            return;
        }
        Bitmap bitmap = null;
        NGFailReason reason = null;
        NGLoadedFrom from = isCacheInDisk(uri) ? NGLoadedFrom.DISC_CACHE : NGLoadedFrom.NETWORK;
        try {
            bitmap = fetch(uri, size, opts, view, progressListener);
            if (bitmap == null) {
                reason = new NGFailReason(NGFailReason.FailType.DECODING_ERROR, null);
            }
        } catch (IOException e) {
            reason = new NGFailReason(NGFailReason.FailType.IO_ERROR, e);
        } catch (OutOfMemoryError e) {
            reason = new NGFailReason(NGFailReason.FailType.OUT_OF_MEMORY, e);
        } catch (RuntimeException e) {
            reason = new NGFailReason(NGFailReason.FailType.UNKNOWN, e);
        }
        if (bitmap != null && opts.cacheInMemory) {
            memory.put(key, bitmap);
        }
        if (log) {
            Log.d(TAG, (bitmap != null ? "loaded " : "failed ") + uri);
        }
        final Bitmap result = bitmap;
        final NGFailReason failReason = reason;
        final NGLoadedFrom loadedFrom = from;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!isCurrent(view, key)) {
                    cancelled(uri, view, listener);
                    return;
                }
                if (result != null) {
                    show(view, result, opts, loadedFrom);
                    if (listener != null) {
                        listener.onLoadingComplete(uri, view, result);
                    }
                } else {
                    if (view != null && opts.failRes != 0) {
                        view.setImageResource(opts.failRes);
                    }
                    if (listener != null) {
                        listener.onLoadingFailed(uri, view, failReason);
                    }
                }
            }
        });
    }

    private void cancelled(final String uri, final View view, final NGImageLoadingListener listener) {
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadingCancelled(uri, view);
                }
            });
        }
    }

    private void show(ImageView view, Bitmap bitmap, NGDisplayImageOptions opts, NGLoadedFrom from) {
        if (view == null) {
            return;
        }
        if (opts.displayer != null) {
            opts.displayer.display(bitmap, new NGImageViewAware(view), from);
        } else {
            view.setImageDrawable(new NGBitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** Reads the image behind uri and decodes it for the target size. */
    private Bitmap fetch(String uri, NGImageSize size, NGDisplayImageOptions opts, ImageView view,
            NGImageLoadingProgressListener progressListener) throws IOException {
        byte[] data;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            File file = isCacheInDisk(uri) && opts.cacheOnDisk ? getDiskCacheFile(uri)
                    : download(uri, opts, size);
            data = readAll(new FileInputStream(file), uri, view, progressListener);
            if (!opts.cacheOnDisk) {
                file.delete();
            }
        } else if (uri.startsWith("drawable://")) {
            int id = Integer.parseInt(uri.substring("drawable://".length()));
            data = readAll(context.getResources().openRawResource(id), uri, view, progressListener);
        } else if (uri.startsWith("assets://")) {
            data = readAll(context.getAssets().open(uri.substring("assets://".length())), uri, view, progressListener);
        } else if (uri.startsWith("content://")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) {
                throw new IOException("no content " + uri);
            }
            data = readAll(in, uri, view, progressListener);
        } else {
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            data = readAll(new FileInputStream(path), uri, view, progressListener);
        }
        Bitmap bitmap = decode(data, size, opts);
        if (bitmap != null && opts.preProcessor != null) {
            bitmap = opts.preProcessor.process(bitmap);
        }
        return bitmap;
    }

    private Bitmap decode(byte[] data, NGImageSize size, NGDisplayImageOptions opts) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sample = 1;
        NGImageScaleType type = opts.scaleType;
        if (type != NGImageScaleType.NONE && size != null && size.getWidth() > 0 && size.getHeight() > 0
                && bounds.outWidth > 0 && bounds.outHeight > 0) {
            int ws = bounds.outWidth / size.getWidth();
            int hs = bounds.outHeight / size.getHeight();
            int s = Math.max(1, Math.min(ws, hs));
            if (type == NGImageScaleType.IN_SAMPLE_INT) {
                sample = s;
            } else {
                while (sample * 2 <= s) {
                    sample *= 2;
                }
            }
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        o.inPreferredConfig = opts.decodingOptions.inPreferredConfig;
        return BitmapFactory.decodeByteArray(data, 0, data.length, o);
    }

    /** Downloads uri (rewritten by the request option) into the disk cache file. */
    private File download(String uri, NGDisplayImageOptions opts, NGImageSize size)
            throws IOException {
        String url = uri;
        if (opts != null && opts.requestOpt != null) {
            String opt = opts.requestOpt.optHttpRequestUrl(uri, size == null ? 0 : size.getWidth(),
                    size == null ? 0 : size.getHeight());
            if (opt != null && opt.length() > 0) {
                url = opt;
            }
        }
        File target = getDiskCacheFile(uri);
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        synchronized (headers) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("http " + conn.getResponseCode() + " " + url);
            }
            copy(conn.getInputStream(), new FileOutputStream(tmp));
        } finally {
            conn.disconnect();
        }
        if (!tmp.renameTo(target)) {
            throw new IOException("cannot write cache " + target);
        }
        return target;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private byte[] readAll(InputStream in, final String uri, final ImageView view,
            final NGImageLoadingProgressListener progressListener) throws IOException {
        try {
            final int total = in.available();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(Math.max(total, 8192));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (progressListener != null) {
                    final int current = out.size();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onProgressUpdate(uri, view, current, Math.max(total, current));
                        }
                    });
                }
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
