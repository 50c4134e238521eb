/*
 * Touch listener for the module editor: on ACTION_DOWN (0) it records the time, and on ACTION_UP
 * (1) it focuses the content field and shows the soft keyboard. It returns false, so the view
 * still handles the event itself.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.library.util.ToastUtil;

final class TouchFocusListener implements View.OnTouchListener {
    final ModuleEditFragment fragment;
    long downTime;

    TouchFocusListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            downTime = System.currentTimeMillis();
        } else if (event.getAction() == 1) {
            fragment.contentEdit.requestFocus();
            ToastUtil.showSoftInput(fragment.contentEdit.getContext(), fragment.contentEdit);
        }
        return false;
    }
}
