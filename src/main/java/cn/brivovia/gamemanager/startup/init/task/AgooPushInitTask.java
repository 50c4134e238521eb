/*
 * Starts push handling at start-up in two steps, with nothing done in onPrepare. onExecute sends a
 * bundle with cmd set to 1 through IpcDispatcher to AgooExecutor, passing null as the second
 * argument. onFinish asks the AgooListenerRegistry instance to start its services with the
 * application context.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.agoo.control.AgooExecutor;
import cn.brivovia.agoo.control.AgooListenerRegistry;
import cn.brivovia.framework.ipc.IpcDispatcher;

/**
 * 通过进程间通信启动推送服务
 */

public final class AgooPushInitTask extends BaseInitTask {

    static AgooPushInitTask instance;

    @Override
    protected final void onPrepare(Context applicationContext) {
    }

    @Override
    protected final void onExecute(Context applicationContext) {
        Bundle params = new Bundle();
        params.putInt("cmd", 1);
        IpcDispatcher.getInstance().send(AgooExecutor.class, null, params);

    }

    @Override
    protected final void onFinish(Context applicationContext) {
        AgooListenerRegistry.InstanceHolder.getInstance().startServices(applicationContext);
    }
}
