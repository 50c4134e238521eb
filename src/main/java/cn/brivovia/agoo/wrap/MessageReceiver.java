package cn.brivovia.agoo.wrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.android.agoo.intent.IntentUtil;

/**
 * Gets pushed messages and hands them to the app's push service as a "message" command.
 */
public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent command = IntentUtil.createComandIntent(context, "message");
        if (intent.getExtras() != null) {
            command.putExtras(intent.getExtras());
        }
        command.putExtra("command", "message");
        context.startService(command);
    }
}
