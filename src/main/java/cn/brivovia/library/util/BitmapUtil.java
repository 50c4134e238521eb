/*
 * Stateless bitmap helpers that do not depend on each other. decodeFile samples down while reading
 * a file; the two scaleBitmap variants resize to an exact or fitted size; compose draws one bitmap
 * centered on a copy of another; and saveBitmap writes PNG.
 */
package cn.brivovia.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.io.IOException;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 位图的解码、缩放、叠加和保存
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** 按目标尺寸采样解码，读不到时为null */
    public static Bitmap decodeFile(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        // Doubles the sample while halving again still leaves both sides at least the target.
        // Example: 4000x3000 for 1000x700 gives sample 4 and decodes 1000x750. A zero or negative
        // target keeps sample 1, which is full size.
        while (width > 0 && height > 0 && o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // Fresh options, so the real decode is not bounds-only. For an unreadable file the loop
        // never ran, and this decode returns null.
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        return decodeFile(path, width, height);
    }

    /** 缩放到给定宽高 */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive size returns the input unscaled.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 按短边、长边缩放；keepRatio为true时保持宽高比放入该区域
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, boolean keepRatio, int shortSide, int longSide) {
        if (bitmap == null) {
            return null;
        }
        // A square bitmap counts as portrait; the box is turned to match the bitmap's orientation.
        boolean portrait = bitmap.getHeight() >= bitmap.getWidth();
        int w = portrait ? shortSide : longSide;
        int h = portrait ? longSide : shortSide;
        if (keepRatio) {
            // Example: 400x300 with short 100 and long 200 gives a 200x100 box, scale min(0.5,
            // 0.333), and a result of 133x100. Without keepRatio it is stretched to 200x100.
            // Math.max keeps each side at least one pixel.
            float s = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            w = Math.max(1, Math.round(bitmap.getWidth() * s));
            h = Math.max(1, Math.round(bitmap.getHeight() * s));
        }
        return scaleBitmap(bitmap, w, h);
    }

    /** 把前景居中画在背景上，得到背景大小的新图 */
    public static Bitmap compose(Bitmap background, Bitmap foreground) {
        // With no background, the foreground itself is returned, and it may be null.
        if (background == null) {
            return foreground;
        }
        // A mutable ARGB_8888 copy, so the background passed in is not drawn on.
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        if (foreground != null) {
            Canvas canvas = new Canvas(out);
            // Offsets turn negative when the foreground is larger, so it stays centered and is
            // clipped.
            canvas.drawBitmap(foreground, (out.getWidth() - foreground.getWidth()) / 2f,
                    (out.getHeight() - foreground.getHeight()) / 2f, null);
        }
        return out;
    }

    /** 以PNG保存 */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality value has no effect; the result is compress's
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            StatLogger.warn(e);
            return false;
        } finally {
            // Closes the stream in finally, on both the success and the failure paths.
            ToastUtil.closeQuietly(out);
        }
    }
}
