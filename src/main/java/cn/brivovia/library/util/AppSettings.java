/*
 * Holds per-channel feature switches as public boolean fields on one eagerly created instance.
 * Every flag starts false, so all features stay on until some caller sets a flag.
 */
package cn.brivovia.library.util;

/**
 * 按渠道关闭的功能开关；默认全部功能开启
 */
public final class AppSettings {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AppSettings instance = new AppSettings();
    /** 隐藏设置中的可选项 */
    public boolean hideOptionalItem;
    /** 不显示闪屏 */
    public boolean splashDisabled;
    /** 关闭下载 */
    public boolean downloadDisabled;
    /** 隐藏个人中心的入口 */
    public boolean hideUserCenterEntries;
    /** 隐藏金币入口 */
    public boolean hideCoinEntries;
    /** 隐藏下载栏 */
    public boolean hideDownloadBar;
    /** 关闭下载与升级按钮 */
    public boolean disabled;
    /** 隐藏页脚 */
    public boolean footerHidden;

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return instance;
    }
}
