/*
 * Maps the tapped button's view id to an action code, dismisses the home mask, then reports that
 * code to the mask's listener if one is set. Close gives 2, confirm gives 65537, and any other id
 * keeps the default 1.
 */
package cn.brivovia.gamemanager.home;

import android.view.View;

import jiuyou.lt.R;

/**
 * 按钮点击监听器
 */
final class MaskButtonClickListener implements View.OnClickListener {

    /**
     * 首页遮罩层
     */
    final HomeMaskLayout layout;

    MaskButtonClickListener(HomeMaskLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        int action = 1;

        if (R.id.btn_close == id) {
            action = 2;
        } else if (R.id.btn_confirm == id) {
            action = 65537;
        }
        // Dismissal happens before the listener runs, so the listener always sees an already
        // dismissed mask.
        layout.dismiss();

        if (layout.listener != null) {
            layout.listener.onMaskClick(action);
        }
    }
}
