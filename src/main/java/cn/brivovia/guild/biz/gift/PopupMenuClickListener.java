/*
 * Opens the condition popup after stashing the current value and hiding the keyboard; the popup
 * itself is built later by PopupMenuRunnable on the task executor.
 */
package cn.brivovia.guild.biz.gift;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.ToastUtil;

/**
 * 收起软键盘后延迟 150ms 弹出条件菜单
 */
final class PopupMenuClickListener
        implements View.OnClickListener {

    final GuildGiftSetConditionFragment fragment;

    PopupMenuClickListener(GuildGiftSetConditionFragment fragmentNode) {
        fragment = fragmentNode;
    }

    @Override
    public final void onClick(View view) {
        // Saved so ConditionItemClickListener can restore it after a choice.
        fragment.savedConditionValue = fragment.conditionValue;
        if (((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
            ToastUtil.hideKeyboard(fragment.getActivity(), fragment.conditionEdit.getWindowToken());
        }
        // The string only labels the task; the clicked view is carried on to initPopupMenu.
        TaskExecutor.postDelayed(150L, new PopupMenuRunnable(this, "GuildGiftSetConditionFragment[initPopupMenu]",
                TaskPriority.DEFAULT, view));
    }
}
