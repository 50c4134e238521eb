/*
 * Process-wide singleton holding the initialized flag, the module registry and the ModuleManager,
 * plus static setters that install callbacks and a policy into services kept by ServiceLocator.
 * Each setter fetches its service, creating it on first use, and writes one field, so a later call
 * replaces the earlier value. addExceptionListener is the exception: it appends to a list.
 */
package cn.brivovia.genericframework.basic;

import android.os.Looper;

/**
 * 基础框架
 *
 */
public final class Framework {
    private static Framework instance = null;
    public boolean initialized = false;
    public cn.brivovia.genericframework.module.ModuleRegistry config;
    public ModuleManager moduleManager;

    private Framework() {
    }

    public static Framework getInstance() {
        if (instance == null) {
            synchronized (Framework.class) {
                if (instance == null) {
                    instance = new Framework();
                }
            }
        }
        return instance;
    }


    /**
     * 获得 Navigator {@link Navigator} 实现
     *
     * @return Navigator
     */
    public final Navigator getNavigator() {
        // Null until moduleManager has been assigned.
        return moduleManager != null ? moduleManager.navigator : null;
    }

    /**
     * 校验是否在主线程
     */
    public static void checkMainThread() {
        // Compares loopers, so any thread other than the main one, including a thread with no
        // looper, throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Framework must be started in UI Thread");
        }
    }

    /**
     * 设置状态回调接口
     */
    public static void setStatListener(StatListener listener) {
        PerfReporter statService = ServiceLocator.getInstance().getService(PerfReporter.class);
        statService.statListener = listener;
    }

    /**
     * 设置异常回调接口
     */
    public static void addExceptionListener(ExceptionListener listener) {
        ExceptionHandler exService = ServiceLocator.getInstance().getService(ExceptionHandler.class);
        // Nothing checks for duplicates or null here. ExceptionHandler skips null entries and
        // calls a duplicate once per registration.
        exService.listeners.add(listener);
    }

    /**
     * 设置使用调用接口
     */
    public static void setSecurityPolicy(SecurityPolicy policy) {
        SecurityService securityService = ServiceLocator.getInstance().getService(SecurityService.class);
        securityService.policy = policy;
    }

    /**
     * 设置缓存回调接口
     */
    public static void setCacheListener(CacheListener listener) {
        EventDispatcher endpoint = ServiceLocator.getInstance().getService(EventDispatcher.class);
        endpoint.cacheListener = listener;
    }


}
