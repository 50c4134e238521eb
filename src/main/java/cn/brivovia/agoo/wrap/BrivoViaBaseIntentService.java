/*
 * Dispatches each command intent to one of four abstract callbacks, chosen by its "command" extra,
 * and subclasses supply the handling. As an IntentService it handles intents one at a time on a
 * worker thread.
 */
package cn.brivovia.agoo.wrap;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Push service base: turns the push SDK's command intents into the four callbacks.
 */
public abstract class BrivoViaBaseIntentService extends IntentService {
    public BrivoViaBaseIntentService() {
        // The name is given to the worker thread.
        super("BrivoViaIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            // A null intent carries no command and is dropped.
            return;
        }
        String command = intent.getStringExtra("command");
        if ("message".equals(command)) {
            onMessage(this, intent);
        } else if ("registered".equals(command)) {
            onRegistered(this, intent.getStringExtra("device_id"));
        } else if ("unregistered".equals(command)) {
            onUnregistered(this, intent.getStringExtra("device_id"));
        } else if ("error".equals(command)) {
            // Any other command value, or none, is ignored.
            onError(this, intent.getStringExtra("error"));
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String deviceId);

    protected abstract void onUnregistered(Context context, String deviceId);
}
