/*
 * start calls the three hooks once each, prepare then execute then finish, and catches nothing, so
 * an exception in one skips the later ones.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

/**
 * 启动初始化任务：准备、执行、收尾三步，按顺序在调用线程上执行
 */
public abstract class BaseInitTask {

    public void start(Context context) {
        onPrepare(context);
        onExecute(context);
        onFinish(context);
    }

    protected abstract void onPrepare(Context context);

    protected abstract void onExecute(Context context);

    protected abstract void onFinish(Context context);
}
