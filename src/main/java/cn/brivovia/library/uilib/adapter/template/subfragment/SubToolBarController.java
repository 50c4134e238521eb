/*
 * Forwards each ToolBarController call to one SubToolBar setter or field and hands out the
 * SubToolBar itself as the view; it keeps no state beyond that toolbar reference.
 */
package cn.brivovia.library.uilib.adapter.template.subfragment;

import android.view.View;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.uilib.generic.SubToolBar;

public final class SubToolBarController implements ToolBarController {
    private SubToolBar toolBar;

    public SubToolBarController(SubToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public final void setTitle(String text) {
        toolBar.setTitleText(text);
    }

    @Override
    public final void setSubTitle(String text) {
        // Writes the text into the toolbar's right-side option text.
        toolBar.setOptionTextRight(text);
    }

    @Override
    public final void setTitleIcon(String text) {
        // Only stores the text in the toolbar's statSource field; nothing is drawn here.
        toolBar.statSource = text;
    }

    @Override
    public final void hideMenu() {
        toolBar.setMoreButtonVisible(false);
    }

    @Override
    public final void showMenu() {
        toolBar.setMoreButtonVisible(true);
    }

    @Override
    public final void setMoreVisible(boolean visible) {
        toolBar.setOptionIconRightVisible(visible);
    }

    /**
     * Changes whether the right-side option text is enabled, not whether it is shown.
     */
    @Override
    public final void setMenuVisible(boolean visible) {
        toolBar.setOptionTextRightEnabled(visible);
    }

    @Override
    public final void setCloseVisible(boolean visible) {
        // Shows or hides the right-side option text.
        toolBar.setOptionTextRightVisible(visible);
    }

    @Override
    public final void setTitleRes(int resId) {
        // Sets the image of the right-side option icon.
        toolBar.setOptionIconRightResource(resId);
    }

    @Override
    public final void setHint(String hint) {
        // Stores the hint in the toolbar's imRefer field.
        toolBar.imRefer = hint;
    }

    @Override
    public final void setClickListener(ToolBarClickAdapter clickAdapter) {
        toolBar.listener = clickAdapter;
    }

    @Override
    public final View getView() {
        return toolBar;
    }

    @Override
    public final View getToolBarView() {
        return toolBar.getRightmostVisibleView();
    }

    @Override
    public final void reset() {
        this.toolBar.showSearchButton();
    }
}
