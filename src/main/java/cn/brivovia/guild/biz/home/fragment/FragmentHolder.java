package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

/**
 * Follows the soft keyboard of the module editor: when it shows, the panels below the editor take
 * its height and the editor shows; when it hides, the chosen panel (album, pictures or none) shows.
 */
final class FragmentHolder implements InputMethodRelativeLayout.OnKeyboardStateChangeListener {
    final ModuleEditFragment fragment;

    FragmentHolder(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeyboardStateChanged(int state, int keyboardHeight) {
        if (fragment.editPanel == null) {
            return;
        }
        if (state == -1) {
            if (keyboardHeight > 0 && keyboardHeight != fragment.targetHeight) {
                fragment.targetHeight = keyboardHeight;
                fragment.editPanel.post(new LayoutHeightUpdater(this));
            }
            fragment.editPanel.post(new ShowEditorTask(this));
        } else if (state == -2) {
            fragment.editPanel.post(new ViewStateRefresher(this));
        }
    }
}
