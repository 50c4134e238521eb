/*
 * Sets the layout-stable flag on a window's decor view, keeping flags already set and ignoring a
 * null view.
 */
package cn.brivovia.library.util;

import android.view.View;

/**
 * 窗口根视图的系统界面设置
 */
public final class WindowUtil {
    private WindowUtil() {
    }

    /** 状态栏显隐时保持内容区布局不变 */
    public static void setupDecorView(View decorView) {
        if (decorView != null) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
