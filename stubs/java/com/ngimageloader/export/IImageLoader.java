/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.util.List;
import java.util.Map;

/** The loader API the app uses. */
public interface IImageLoader {
    void setLogSwitch(boolean on);

    void init(Context context, NGImageLoaderConfiguration config);

    void pause();

    void resume();

    boolean isRunning();

    void removeMemoryCache(String uri, NGImageSize size);

    boolean isCacheInMemory(NGImageSize size, String uri);

    boolean isCacheInDisk(String uri);

    File getDiskCacheFile(String uri);

    boolean save2DiskCache(String uri, String filePath);

    void displayImage(String uri, ImageView view, NGDisplayImageOptions options, NGImageLoadingListener listener,
            NGImageLoadingProgressListener progressListener);

    void loadBitmap(String uri, NGImageSize size, NGDisplayImageOptions options, NGImageLoadingListener listener,
            NGImageLoadingProgressListener progressListener);

    Bitmap loadBitmapSync(String uri, NGImageSize size, NGDisplayImageOptions options);

    void downloadImage(String uri, NGDisplayImageOptions options, NGImageDownloadListener listener);

    void cancelDisplayTask(ImageView view);

    List<Bitmap> getMatchingCachedBitmaps(String uri);

    boolean lockBitmap(ImageView view, String uri);

    void unlockBitmap(ImageView view, String uri);

    boolean lockBitmap(Bitmap bitmap);

    void unlockBitmap(Bitmap bitmap);

    boolean getStatData(Map<String, String> headers);
}
