/*
 * Image load callback for the row icons that shows the loaded bitmap as the view's background.
 * Only the load-complete callback does anything.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.library.imageloader.ImageLoader.LoadingListener;

final class ImageLoadListener implements LoadingListener {
    final DownloadListAdapter adapter;
    ImageLoadListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    @TargetApi(16)
    public final void onLoadingComplete(String imageUri, View imageViewAware, Bitmap loadedImage) {
        // The image bitmap is cleared first so only the background shows. API 16 and above use
        // setBackground, and older versions use the deprecated setBackgroundDrawable. A null view
        // is ignored.
        if (imageViewAware != null) {
            if(imageViewAware instanceof ImageView)
                ((ImageView)imageViewAware).setImageBitmap(null);

            if (Build.VERSION.SDK_INT < 16) {
                imageViewAware.setBackgroundDrawable(new BitmapDrawable(loadedImage));
            } else {
                imageViewAware.setBackground(new BitmapDrawable(loadedImage));
            }
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
