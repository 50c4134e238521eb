package cn.brivovia.library.uilib.adapter.menu.action;

import cn.brivovia.library.uilib.adapter.menu.MenuItemData;

/** The refresh entry of a menu. */
public interface OnRefreshListener {
    void onRefresh(MenuItemData item);
}
