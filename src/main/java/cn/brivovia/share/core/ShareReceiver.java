package cn.brivovia.share.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of share requests that other apps broadcast; handleIntent says whether it took one.
 */
public abstract class ShareReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    public abstract boolean handleIntent(Context context, Intent intent);
}
