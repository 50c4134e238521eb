/*
 * Posted task run when one-key binding fails with an unhandled code. It opens the manual
 * phone-bind page with type 3, the "yjsb" marker under "a2" and a title that asks the user to
 * continue.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;

import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class ShowBindFailRunnable extends PriorityTask {
    final QuickBindCallback callback;

    ShowBindFailRunnable(QuickBindCallback quickBindCallback, String name, int priority) {
        super(name, priority);
        this.callback = quickBindCallback;
    }

    @Override
    public final void run() {
        // fall back to the manual bind page
        Bundle bundle = new Bundle();
        bundle.putString("a2", "yjsb");
        bundle.putString("title", this.callback.fragment.mApp.getString(R.string.bind_fail_please_continue));
        bundle.putInt("type", 3);
        Bundle pageBundle = new Bundle();
        pageBundle.putBundle("args", bundle);
        cn.brivovia.genericframework.basic.Framework.getInstance().getNavigator().startFragment(PhoneBindDialogFragment.class.getName(), pageBundle);
    }
}
