/*
 * Process-wide lazy registry of four core services. The first getService call for PerfReporter,
 * ExceptionHandler, SecurityService or EventDispatcher creates the object, and later calls return
 * that same instance, so settings written through Framework persist.
 */
package cn.brivovia.genericframework.basic;

import java.util.HashMap;

/**
 * 核心服务注册发现类
 *
 */
public class ServiceLocator {
    private HashMap<String, Object> services = new HashMap<String, Object>();
    /**
     * Marked volatile so the double-checked creation in getInstance publishes a fully built
     * locator to other threads.
     */
    private static volatile ServiceLocator instance;

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new ServiceLocator();
                }
            }
        }
        return instance;
    }


    /**
     * 获取服务
     *
     * @param serviceInterface   需要获取的服务类型
     * @param <T>               泛型，对应serviceInterface对应的类型
     * @return                  返回serviceInterface对应类型的服务对象
     */
    @SuppressWarnings("unchecked")
    public final synchronized <T> T getService(Class<T> serviceInterface) {
        // getService is synchronized, so concurrent first requests cannot create two instances of
        // one service.
        Object service = null;
        String key = null;

        // Only these four exact classes map to a key. Any other class, subclasses included, leaves
        // key null, and the method returns null.
        if (serviceInterface == PerfReporter.class) {
            key = "stat";
        } else if (serviceInterface == ExceptionHandler.class) {
            key = "exception";
        } else if (serviceInterface == SecurityService.class) {
            key = "security";
        } else if (serviceInterface == EventDispatcher.class) {
            key = "cache";
        }

        if (key != null) {
            service = services.get(key);
            if (service == null) {
                if ("stat".equals(key)) {
                    service = new PerfReporter();
                } else if ("exception".equals(key)) {
                    service = new ExceptionHandler();
                } else if ("security".equals(key)) {
                    service = new SecurityService();
                } else if ("cache".equals(key)) {
                    service = new EventDispatcher();
                } else {
                    throw new RuntimeException("services name not available");
                }
                services.put(key, service);
            }
        }

        return (T) service;
    }


}
