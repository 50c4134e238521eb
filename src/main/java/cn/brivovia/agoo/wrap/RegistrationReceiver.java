package cn.brivovia.agoo.wrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.android.agoo.intent.IntentUtil;

/**
 * Gets the registration result and hands it to the app's push service: "registered" with the
 * device id, or "error" with the error id.
 */
public class RegistrationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String error = intent.getStringExtra("error");
        Intent command = IntentUtil.createComandIntent(context, error == null ? "registered" : "error");
        command.putExtra("device_id", intent.getStringExtra("device_id"));
        command.putExtra("error", error);
        context.startService(command);
    }
}
