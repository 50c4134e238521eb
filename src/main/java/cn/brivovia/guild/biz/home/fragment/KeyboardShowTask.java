/*
 * Runnable that focuses the title field and then toggles the soft keyboard through ToastUtil,
 * using the field's context.
 */
package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.library.util.ToastUtil;

final class KeyboardShowTask implements Runnable {
    final ModuleEditFragment fragment;

    KeyboardShowTask(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.titleEdit.requestFocus();
        ToastUtil.toggleSoftInput(fragment.titleEdit.getContext());
    }
}
