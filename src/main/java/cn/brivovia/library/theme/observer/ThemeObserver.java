/*
 * A single callback that implementers answer by reapplying their theme resources.
 */
package cn.brivovia.library.theme.observer;

/**
 * 主题变化时重新应用主题资源
 */
public interface ThemeObserver {
    void applyTheme();
}
