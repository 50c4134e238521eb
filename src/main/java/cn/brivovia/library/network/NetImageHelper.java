package cn.brivovia.library.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import cn.brivovia.library.imageloader.ImageSize;

/**
 * Sizes of images loaded from the network for the forum's posts: a picture is shown at its size
 * in dp, shrunk to the width of the screen (less a 16dp margin on each side).
 */
public final class NetImageHelper {

    private NetImageHelper() {
    }

    /** The size a loaded picture is shown at. */
    public static ImageSize getDisplaySize(Bitmap bitmap, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int maxWidth = Math.max(1, dm.widthPixels - Math.round(32 * dm.density));
        int width = Math.max(1, Math.round(bitmap.getWidth() * dm.density));
        int height = Math.max(1, Math.round(bitmap.getHeight() * dm.density));
        if (width > maxWidth) {
            height = Math.max(1, height * maxWidth / width);
            width = maxWidth;
        }
        return new ImageSize(width, height);
    }

    /** An animated (GIF) picture in a post; release() stops it and frees its frames. */
    public static class AnimatedGifDrawable extends AnimationDrawable {

        public void release() {
            stop();
            for (int i = 0; i < getNumberOfFrames(); i++) {
                Drawable frame = getFrame(i);
                if (frame instanceof BitmapDrawable && ((BitmapDrawable) frame).getBitmap() != null) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
            }
        }
    }
}
