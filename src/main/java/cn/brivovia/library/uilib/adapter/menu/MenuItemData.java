/*
 * Holds one menu entry's type, title, icon, sort order, red-point settings and JS callback data,
 * filled from JSON by fromJson. Instances sort ascending by order. The webView field ties a
 * web-driven item to the page that MenuManager notifies on click.
 */
package cn.brivovia.library.uilib.adapter.menu;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.menu.action.MenuType;

import org.json.JSONObject;

/**
 * 菜单项信息。
 * @see cn.brivovia.library.uilib.adapter.menu.MenuManager
 */
public final class MenuItemData implements Comparable<MenuItemData> {
    public int id;
    public MenuType type;
    public String title;
    public int iconRes;
    public int order;

    public int redPointType;
    public boolean showRedPoint;
    public int redPointNumber;

    public boolean callback;
    public JSONObject params;
    public JSONObject statInfo;

    public WebViewEx webView;

    public int priority;

    public MenuItemData() {
        this.iconRes = -1;
        this.redPointType = 2;
        this.showRedPoint = false;
        this.redPointNumber = 0;
        this.priority = -1;
    }

    @Override
    public int compareTo(MenuItemData another) {
        // Sorts ascending by order: 3 against 5 gives -2, so an item with no order (the fromJson
        // default of -1) sorts ahead of order 0.
        return order - another.order;
    }

    public static MenuItemData fromJson(JSONObject jsonObject) {
    	MenuItemData item = new MenuItemData();
        item.id = jsonObject.optInt("id");
        // valueOf throws IllegalArgumentException when type is missing or is not a MenuType
        // constant name, which aborts the parse.
        item.type = MenuType.valueOf(jsonObject.optString("type"));
        item.title = jsonObject.optString("title");
        MenuManager.getInstance();
        String icon = jsonObject.optString("icon");
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        // getIdentifier looks up the icon name among the app's drawables and yields 0 when none
        // matches.
        item.iconRes = application.getResources().getIdentifier(icon, "drawable", application.getPackageName());
        item.order = jsonObject.optInt("order", -1);

        item.redPointType = jsonObject.optInt("redPointType");// 红点类型
        item.showRedPoint = jsonObject.optBoolean("isShowRedPoint");// 是否显示红点
        item.redPointNumber = jsonObject.optInt("redPointNumber");// 红点上面显示的数字

        item.callback = jsonObject.optBoolean("isCallback");// 是否把菜单项点击事件回调给 JS
        item.params = jsonObject.optJSONObject("params");// 点击行为触发打开窗口所需要的参数
        item.statInfo = jsonObject.optJSONObject("statInfo");// 统计信息
        return item;
    }
}
