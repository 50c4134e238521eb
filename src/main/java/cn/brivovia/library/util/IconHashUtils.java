package cn.brivovia.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import cn.brivovia.library.stat.log.StatLogger;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/**
 * The MD5 of an installed app's icon, drawn at 48x48: tells the server which game a package is.
 */
public final class IconHashUtils {
    private static final int SIZE = 48;

    private IconHashUtils() {
    }

    /** The icon's hash in lower-case hex, or "" when the package or its icon cannot be read. */
    public static String getIconHash(PackageInfo info, Context context) {
        if (info == null || info.applicationInfo == null || context == null) {
            return "";
        }
        try {
            Drawable icon = info.applicationInfo.loadIcon(context.getPackageManager());
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, SIZE, SIZE);
            icon.draw(canvas);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bitmap.recycle();
            byte[] digest = MessageDigest.getInstance("MD5").digest(out.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            StatLogger.error(e);
            return "";
        }
    }
}
