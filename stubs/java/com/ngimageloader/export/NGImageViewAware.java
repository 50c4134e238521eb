/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/** NGImageAware over an ImageView; the size falls back to the layout params. */
public class NGImageViewAware implements NGImageAware {
    private final ImageView view;

    public NGImageViewAware(ImageView view) {
        this.view = view;
    }

    @Override
    public int getWidth() {
        int w = view.getWidth();
        return w > 0 || view.getLayoutParams() == null ? w : Math.max(0, view.getLayoutParams().width);
    }

    @Override
    public int getHeight() {
        int h = view.getHeight();
        return h > 0 || view.getLayoutParams() == null ? h : Math.max(0, view.getLayoutParams().height);
    }

    @Override
    public View getWrappedView() {
        return view;
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        return true;
    }
}
