/*
 * Runs after logout at UI priority. It hides the logout button and the account section, the same
 * views hidden for logged-out users when the settings page is created, then finishes the activity
 * if one is still attached.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.view.View;

import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class LogoutTask extends PriorityTask {
    final LogoutListener listener;

    LogoutTask(LogoutListener logoutListener, String name, int type) {
        super(name, type);
        this.listener = logoutListener;
    }

    @Override
    public final void run() {
        this.listener.fragment.findViewById(R.id.btn_exit_login).setVisibility(View.GONE);
        this.listener.fragment.findViewById(R.id.account_container).setVisibility(View.GONE);
        if (this.listener.fragment.getActivity() != null) {
            this.listener.fragment.getActivity().finish();
        }
    }
}
