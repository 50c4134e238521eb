package cn.brivovia.library.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * The size of a post's picture: before it loads, the screen's width (less the margins) at 16:9;
 * once loaded, its display size (NetImageHelper.getDisplaySize).
 */
public final class NetworkImageSize {

    private static NetworkImageSize sInstance;

    public final int width;
    public final int height;

    private NetworkImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The size a picture takes before it has loaded. */
    public static synchronized NetworkImageSize getInstance() {
        if (sInstance == null) {
            DisplayMetrics dm = BrivoViaClientApplication.getInstance().getResources().getDisplayMetrics();
            int w = Math.max(1, dm.widthPixels - Math.round(32 * dm.density));
            sInstance = new NetworkImageSize(w, w * 9 / 16);
        }
        return sInstance;
    }

    public static int getWidth(Bitmap bitmap, Context context) {
        return NetImageHelper.getDisplaySize(bitmap, context).width;
    }

    public static int getHeight(Bitmap bitmap, Context context) {
        return NetImageHelper.getDisplaySize(bitmap, context).height;
    }
}
