/*
 * Shrinks an image given by a content Uri before upload: decodeBounds reads only its size,
 * compress picks a power-of-two sample size from that, decodes, scales the longest side down to
 * the limit and writes a JPEG into the given folder. The output name is the MD5 of the Uri text,
 * so compressing the same Uri again overwrites the earlier file. Failures are logged and reported
 * as null.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 上传前的图片压缩：按最长边缩小后以JPEG写入目录
 */
public final class ImageCompressUtil {
    /** 压缩参数：最长边像素与JPEG质量 */
    public static final class CompressConfig {
        public final int maxSide;
        public final int quality;

        public CompressConfig(int maxSide, int quality) {
            this.maxSide = maxSide;
            this.quality = quality;
        }
    }

    /**
     * Longest side at most 1280 pixels, JPEG quality 80 on the 0 to 100 scale of Bitmap.compress.
     */
    public static final CompressConfig DEFAULT_CONFIG = new CompressConfig(1280, 80);

    private ImageCompressUtil() {
    }

    /** 压缩输出目录 */
    public static File getCompressDir(Context context) {
        // Under the app's internal cache folder, which the system may clear when storage runs low.
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        return dir;
    }

    /** 只读图片的宽高 */
    public static BitmapFactory.Options decodeBounds(Context context, Uri uri) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds no pixels are allocated and only outWidth and outHeight are
        // filled; if the stream cannot be opened or decoded they stay non-positive, which compress
        // treats as failure.
        o.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, o);
        } catch (IOException | RuntimeException e) {
            StatLogger.warn(e);
        } finally {
            ToastUtil.closeQuietly(in);
        }
        return o;
    }

    /** 压缩后文件的路径，失败时为null */
    public static String compress(Context context, Uri uri, File dir, CompressConfig config) {
        BitmapFactory.Options bounds = decodeBounds(context, uri);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample size while one more halving still leaves the longest side at or above
        // maxSide, so decoding never falls below the limit: 4000x3000 with maxSide 1280 gives
        // sample 2 (2000 is at least 1280, 1000 is not) and a 2000x1500 bitmap.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= config.maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);
            if (bitmap == null) {
                return null;
            }
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // The sampled bitmap is scaled the rest of the way with its aspect ratio kept:
            // 2000x1500 gets factor 0.64 and becomes 1280x960. An image already within the limit
            // keeps its own size.
            if (longest > config.maxSide) {
                float s = config.maxSide / (float) longest;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * s),
                        Math.round(bitmap.getHeight() * s), true);
            }
            // The folder is made here too, since the caller may pass any folder, not just
            // getCompressDir.
            dir.mkdirs();
            File target = new File(dir, ToastUtil.computeHash(uri.toString()) + ".jpg");
            out = new FileOutputStream(target);
            // The boolean from Bitmap.compress is not checked; the path is returned once writing
            // raised no exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, config.quality, out);
            return target.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            StatLogger.warn(e);
            return null;
        } finally {
            ToastUtil.closeQuietly(in);
            ToastUtil.closeQuietly(out);
        }
    }
}
