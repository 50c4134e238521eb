/*
 * Toggles the category popup under the category bar and marks the bar selected on each click. The
 * popup is built on first click from the model's types, with the fragment as its listener.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.CategoryPopupWindow;

/**
 * {@link View.OnClickListener} that toggles the category popup of {@link ThemeListFragment}
 */
final class ThemeListDropdownClickListener implements View.OnClickListener {
    final ThemeListFragment fragment;

    ThemeListDropdownClickListener(ThemeListFragment frag) {
        this.fragment = frag;
    }

    @Override
    public final void onClick(View v) {
        //更新箭头朝向
        fragment.categoryLayout.setSelected(true);
        //创建页面
        if (fragment.popup == null) {
            fragment.popup = new CategoryPopupWindow(fragment.getActivity(), fragment.model.types);
            fragment.popup.listener = fragment;
        }
        //显示页面
        CategoryPopupWindow popupWindow = fragment.popup;
        if (!popupWindow.isShowing()) {
            View anchor = fragment.categoryLayout;
            // The x offset centers the popup on the anchor; for example, popupWidth 300 and an
            // anchor width of 100 give -100. The y offset moves the popup down by half the
            // anchor's height.
            popupWindow.showAsDropDown(anchor, -((popupWindow.popupWidth - anchor.getLayoutParams().width) / 2), anchor.getLayoutParams().height / 2);
        } else {
            popupWindow.dismiss();
        }
    }
}
