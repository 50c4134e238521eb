/*
 * Applies skin resources to views by resource name: backgrounds through ThemeHelper, images
 * through SkinLoader.
 */
package cn.brivovia.library.skin.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.library.theme.loader.SkinLoader;
import cn.brivovia.library.theme.util.ThemeHelper;

/**
 * 按皮肤资源名设置背景和图片
 */
public final class SkinUtil {
    private SkinUtil() {
    }

    public static void applyBackground(View view, String ref) {
        ThemeHelper.setBackground(view, ref);
    }

    public static void applyImage(ImageView view, String ref) {
        if (view == null) {
            return;
        }
        Drawable d = SkinLoader.getDrawable(view.getContext(), ref);
        // A missing drawable leaves the current image in place instead of clearing it.
        if (d != null) {
            view.setImageDrawable(d);
        }
    }
}
