package cn.brivovia.im.biz.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.brivovia.im.biz.common.storage.cache.CacheDirectories;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * Shrinks a picture before it is sent: at most maxSide pixels a side, JPEG at the quality given.
 */
public final class ImageCompressor {

    /** How a picture is shrunk. */
    public static final class Options {
        public final int maxSide;
        public final int quality;

        public Options(int maxSide, int quality) {
            this.maxSide = maxSide;
            this.quality = quality;
        }
    }

    public static final Options DEFAULT_OPTIONS = new Options(1280, 80);

    private ImageCompressor() {
    }

    /** A new file for a shrunk picture in the picture cache. */
    public static File createTempFile(Context context) {
        return new File(CacheDirectories.getCacheDir(context, "image"), "send_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Writes the shrunk picture to target and returns its path, with its width and height in
     * size; null when the picture cannot be read.
     */
    public static String compress(Context context, Uri source, File target, Options options, int[] size) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(context, source, bounds);
            int sample = 1;
            while (bounds.outWidth / sample > options.maxSide || bounds.outHeight / sample > options.maxSide) {
                sample *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sample;
            Bitmap bitmap = decode(context, source, decodeOptions);
            if (bitmap == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, out);
            } finally {
                out.close();
            }
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
            bitmap.recycle();
            return target.getAbsolutePath();
        } catch (IOException e) {
            StatLogger.error(e);
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(source);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
