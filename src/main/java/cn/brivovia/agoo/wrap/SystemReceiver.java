package cn.brivovia.agoo.wrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.android.agoo.intent.IntentUtil;

/**
 * After boot or a network change, tells the app's push service again that the device is
 * registered, so the alias check runs once more.
 */
public class SystemReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AgooRegistrar.isRegistered(context)) {
            Intent command = IntentUtil.createComandIntent(context, "registered");
            command.putExtra("device_id", AgooRegistrar.getRegistrationId(context));
            context.startService(command);
        }
    }
}
