/*
 * Image loading callback for the header's attachment pictures. Only completion does anything: it
 * resizes the loaded view to a size computed from the bitmap. Start, failure and cancel are
 * ignored.
 */
package cn.brivovia.gamemanager.forum.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.network.NetworkImageSize;

final class ImageLoadListener implements ImageLoader.LoadingListener {

    final PostsHeaderHolder header;

    ImageLoadListener(PostsHeaderHolder header) {
        this.header = header;
    }

    @Override
    public final void onLoadingStarted(String url, View container) {
    }

    @Override
    public final void onLoadingFailed(String url, View container) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view,
            Bitmap result) {
        // A later addImages call may have emptied picsLayout, so the view is resized only while it
        // is still a child; a null bitmap keeps the view at its initial size.
        if (result != null &&
                header.picsLayout.indexOfChild(view) >= 0) {
            // New LinearLayout params replace the generic ones passed to addView, with width and
            // height taken from NetworkImageSize for this bitmap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    NetworkImageSize.getWidth(result, BrivoViaClientApplication.getInstance()),
                    NetworkImageSize.getHeight(result, BrivoViaClientApplication.getInstance()));
            header.picsLayout.updateViewLayout(view, params);
        }
    }

    @Override
    public final void onLoadingCancelled(String url, View container) {
    }
}
