/*
 * A broadcast receiver that calls the core process helper's crash routine whenever it receives an
 * intent, whatever its action, to test how a core process crash is handled.
 */
package cn.brivovia.gamemanager.settings.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.im.core.process.CoreProcessHelper;

/**
 * 测试核心进程崩溃的广播
 */
public class TestCrashInCoreProcessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
        String processName = CoreProcessHelper.processName;
        CoreProcessHelper.crash();
    }
}
