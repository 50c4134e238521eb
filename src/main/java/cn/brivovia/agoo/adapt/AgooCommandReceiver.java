/*
 * Only the "registered" and "error" commands reach the service. Any other value, or a missing
 * extra, is ignored.
 */
package cn.brivovia.agoo.adapt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Routes "cn.brivovia.agoopush" broadcasts to the service by their "command" extra.
 */
final class AgooCommandReceiver extends BroadcastReceiver {
    final AgooPushObserverService service;

    AgooCommandReceiver(AgooPushObserverService agooPushObserverService) {
        this.service = agooPushObserverService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals("cn.brivovia.agoopush")) {
            String stringExtra = intent.getStringExtra("command");
            // TextUtils.equals accepts a null extra without throwing, so an intent with no command
            // falls through both branches.
            if (TextUtils.equals(stringExtra, "registered")) {
                this.service.notifyRegistered();
            } else if (TextUtils.equals(stringExtra, "error")) {
                this.service.notifyUnregistered();
            }
        }
    }
}
