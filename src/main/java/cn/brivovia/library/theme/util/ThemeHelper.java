/*
 * Applies a themed resource reference, such as "@drawable/bg", to a view through SkinLoader, which
 * prefers the skin package and falls back to the app's resources. A null view or an unresolved
 * reference leaves the view unchanged.
 */
package cn.brivovia.library.theme.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.view.View;

import cn.brivovia.library.theme.loader.SkinLoader;

/**
 * 按主题资源名设置控件的背景、文字颜色和图标
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static void setBackground(View view, String ref) {
        if (view == null) {
            return;
        }
        Drawable d = SkinLoader.getDrawable(view.getContext(), ref);
        if (d != null) {
            view.setBackground(d);
        }
    }

    public static void setTextColorSelector(TextView view, String ref) {
        if (view == null) {
            return;
        }
        ColorStateList c = SkinLoader.getColorStateList(view.getContext(), ref);
        if (c != null) {
            view.setTextColor(c);
        }
    }

    /** 图标放在文字上方 */
    public static void setDrawableSelector(TextView view, String ref) {
        if (view == null) {
            return;
        }
        Drawable d = SkinLoader.getDrawable(view.getContext(), ref);
        if (d != null) {
            // Puts the icon on top and clears any left, right or bottom compound drawables, sizing
            // it to the drawable's intrinsic bounds.
            view.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        }
    }
}
