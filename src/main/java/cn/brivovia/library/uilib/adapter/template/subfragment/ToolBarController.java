/*
 * Toolbar operations a page drives: titles, right-side options, menu and close controls, a click
 * adapter, the toolbar view and a reset; V only types getView, and SubToolBarController implements
 * it raw.
 */
package cn.brivovia.library.uilib.adapter.template.subfragment;

import android.view.View;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

public interface ToolBarController<V extends View> {
    void setTitle(String text);

    void setSubTitle(String text);

    void setTitleIcon(String text);

    void showMenu();

    void hideMenu();

    void setMoreVisible(boolean visible);

    void setMenuVisible(boolean visible);

    void setCloseVisible(boolean visible);

    void setTitleRes(int resId);

    void setHint(String hint);

    void setClickListener(ToolBarClickAdapter clickAdapter);

    V getView();

    View getToolBarView();

    void reset();
}
