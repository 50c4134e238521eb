/*
 * Click handler that moves input focus to the module editor's content field whenever its view is
 * tapped.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.view.View;

final class FocusOnClickListener implements View.OnClickListener {
    final ModuleEditFragment fragment;

    FocusOnClickListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.contentEdit.requestFocus();
    }
}
