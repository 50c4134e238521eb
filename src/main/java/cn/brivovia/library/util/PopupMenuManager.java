/*
 * Keeps at most one MorePopupMenu open through a lazily created singleton. showPopupMenu dismisses
 * the current menu and builds a new one from the config, filling in items when given. It then
 * attaches a PopupDismissListener that clears the state however the menu closes, and shows the
 * menu below the clicked view. updateMenuAdapter rebuilds the open menu's items from a new config,
 * and fixAnchorForOldSdk patches scroll handling below API 14.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.menu.MenuItemData;
import cn.brivovia.library.uilib.adapter.menu.MorePopupMenu;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class PopupMenuManager {
    private static PopupMenuManager instance = null;

    boolean showing = false;
    MorePopupMenu popupWindow;

    private PopupMenuManager() {
    }

    public static PopupMenuManager getInstance() {
        if (instance == null) {
            instance = new PopupMenuManager();
        }
        return instance;
    }

    /**
     * 显示弹出浮层, 并填入统计信息
     *
     * @param refererPageName Referer页面名，追加"_all"作为Stat名称
     */
    public final void showPopupMenuWithStat(Context context, View clickedView, String refererPageName, MenuConfig config,
                                            ArrayList<MenuItemData> items) {
        // The StatInfo is attached to config before showing, so a null config fails here rather
        // than reaching showPopupMenu's guard.
        StatInfo st = new StatInfo();
        config.statInfo = st;
        if (!TextUtils.isEmpty(refererPageName)) {
            st.a1 = refererPageName + "_all";
        } else {
            st.a1 = "qt_all";
        }

        showPopupMenu(context, clickedView, config, items);
    }

    /**
     * 显示弹出浮层
     */
    public final void showPopupMenu(Context context, View clickedView, MenuConfig config, ArrayList<MenuItemData> items) {
        // close popup menu if they are exist
        dismissPopupMenu();

        // && binds tighter than ||, so this returns for a null context, or for a null config with
        // no items; a non-null config with an empty list still shows.
        if (context == null || config == null && (items == null || items.isEmpty())) {
            return;
        }

        popupWindow = new MorePopupMenu(context, config);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        if (items != null && items.size() > 0) {
            popupWindow.items = items;
            popupWindow.adapter.notifyDataSetChanged();
        }
        try {
            fixAnchorForOldSdk(popupWindow);
            popupWindow.showAsDropDown(clickedView, 0, 0);
        } catch (Exception ex) {
            StatLogger.logError(ex);
        }
        // Set even when showing threw, since that exception is only logged.
        showing = true;
    }

    public final void dismissPopupMenu() {
        // Does nothing for a menu that exists but is not showing; the reference and flag are reset
        // here as well as by the dismiss listener.
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                StatLogger.logError(e);
            }

            popupWindow = null;
            showing = false;
        }
    }

    public final void updateMenuAdapter(MenuConfig config) {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                // Has no effect unless the menu is showing; the items are cleared and rebuilt from
                // the new config.
                popupWindow.config = config;
                popupWindow.items.clear();
                popupWindow.buildItems();
            } catch (Exception e) {
                StatLogger.logError(e);
            }
        }
    }

    public static void fixAnchorForOldSdk(PopupWindow wnd) {
        // Below API 14, the window's private scroll listener is swapped for a PopupScrollListener
        // that wraps it; any reflection failure is logged and the window is left unchanged.
        if (Build.VERSION.SDK_INT < 14)
            try {
                Field mAnchorField = PopupWindow.class.getDeclaredField("mAnchor");
                mAnchorField.setAccessible(true);
                Field mScrollListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                mScrollListenerField.setAccessible(true);
                ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener)
                        mScrollListenerField.get(wnd);
                mScrollListenerField.set(wnd, new PopupScrollListener(mAnchorField, wnd, originalListener));
            } catch (Exception exp) {
                StatLogger.logError(exp);
            }
    }
}
