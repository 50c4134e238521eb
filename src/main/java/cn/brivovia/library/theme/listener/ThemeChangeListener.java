/*
 * Callback that ThemeManager invokes so a page rebuilds its header and navigation after a skin
 * loads.
 */
package cn.brivovia.library.theme.listener;

/**
 * 主题变化时重设页面头部和导航
 */
public interface ThemeChangeListener {
    void resetHeader();
}
