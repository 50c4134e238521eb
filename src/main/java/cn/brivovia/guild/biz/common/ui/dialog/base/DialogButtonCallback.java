package cn.brivovia.guild.biz.common.ui.dialog.base;

import android.view.View;

/**
 * Gets the clicks on the buttons (btn_left, btn_right, btn_close) of a ContentDialog's content.
 */
public interface DialogButtonCallback {
    void onButtonClick(ContentDialog dialog, View view);
}
