/*
 * Thin aliases over ThemeHelper for text views: the top icon and the text color are set from a
 * resource reference, with the same null handling.
 */
package cn.brivovia.library.theme.view;

import android.widget.TextView;

import cn.brivovia.library.theme.util.ThemeHelper;

/**
 * 按主题资源名设置文字控件的上方图标和文字颜色
 */
public final class ThemeViewHelper {
    private ThemeViewHelper() {
    }

    public static void setTopDrawable(TextView view, String ref) {
        ThemeHelper.setDrawableSelector(view, ref);
    }

    public static void setTextColor(TextView view, String ref) {
        ThemeHelper.setTextColorSelector(view, ref);
    }
}
