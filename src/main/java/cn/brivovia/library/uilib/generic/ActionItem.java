package cn.brivovia.library.uilib.generic;

/**
 * 菜单中的单个选项
 */
public final class ActionItem {

    /**
     * 标题
     */
    public String title;

    /**
     * 点击事件回调
     */
    public CommonContextDialog.MenuAction callback;
}
