/*
 * Creates and caches one instance per class key through the class's no-argument constructor, even
 * a private one. The static method is synchronized, so concurrent callers share the single cached
 * object.
 */
package cn.brivovia.library.storage.db;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import cn.brivovia.library.stat.log.StatLogger;

public final class InstanceCache {
    private static Map<String, Object> instances = new HashMap<String, Object>();

    @SuppressWarnings("unchecked")
    public synchronized static <T> T getOrCreate(Class<T> clzz) {
        // The key joins the class hash code and simple name, e.g. 12345 and "StatStore" give
        // "12345StatStore".
        Object object = instances.get(clzz.hashCode() + clzz.getSimpleName());
        if (object == null) {
            try {
                Constructor<T> c = clzz.getDeclaredConstructor();
                c.setAccessible(true);
                object = c.newInstance();
                instances.put(clzz.hashCode() + clzz.getSimpleName(), object);
            } catch (InstantiationException e) {
                StatLogger.error(e);
            } catch (IllegalAccessException e) {
                StatLogger.error(e);
            } catch (IllegalArgumentException e) {
                StatLogger.error(e);
            } catch (NoSuchMethodException e) {
                StatLogger.error(e);
            } catch (InvocationTargetException e) {
                StatLogger.error(e);
            }
        }
        // When construction fails, the error is logged, nothing is cached and null is returned, so
        // the next call tries again.
        return (T) object;
    }

}
