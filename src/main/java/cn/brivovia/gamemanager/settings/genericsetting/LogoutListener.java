/*
 * Reacts to a successful logout by queuing a LogoutTask at UI priority, which hides the account
 * views and closes the settings page.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import cn.brivovia.account.common.OnLogoutListener;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class LogoutListener implements OnLogoutListener {
    final SettingsFragment fragment;

    LogoutListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onLogoutSuccess() {
        TaskExecutor.execute(new LogoutTask(this, "SettingsFragment[logoutSuccess]", TaskPriority.UI));
    }
}
