package cn.brivovia.library.uilib.adapter.menu.action;

import cn.brivovia.library.uilib.adapter.menu.MenuItemData;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;

/** Menu items that a web page or a forum handles. */
public interface ConversationRefreshListener {
    void onWebMenuItemClick(MenuItemData item);
    void onOpenForumMessages(MenuConfig menuConfig);
}
