/*
 * Shows one message as a custom toast. U3Updater.showMessage posts it through TaskExecutor, so
 * update callbacks can display progress text without building the toast themselves.
 */
package cn.brivovia.library.component.browser.webcore;

import android.content.Context;

import cn.brivovia.library.uilib.adapter.toast.CustomToast;

final class ToastTask implements Runnable {
    final U3Updater manager;
    final Context context;
    final String message;

    ToastTask(U3Updater u3Updater, Context context, String message) {
        this.manager = u3Updater;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        CustomToast.makeText(context, message, 2000).show();
    }
}
