/*
 * Handles OK on the debug test dialog: it hides the soft keyboard using the test input's window
 * token and opens TestPage; the typed text is not read here.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.content.DialogInterface;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.settings.test.TestPage;
import cn.brivovia.library.util.ToastUtil;

final class TestDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    TestDialogClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // testInput is set when SettingsFragment first builds the dialog, so this listener relies
        // on that having happened.
        ToastUtil.hideSoftInput(this.fragment.getActivity(), this.fragment.testInput.getWindowToken());
        Framework.getInstance().getNavigator().startFragment(TestPage.class.getName(), null);
    }
}
