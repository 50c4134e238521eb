package cn.brivovia.genericframework.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具：字段和方法沿父类向上查找，并设为可访问
 */
public final class ReflectionHelper {

    /**
     * Returns null when the class cannot be loaded or has no public no-argument constructor.
     */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * instance may be the Class itself (for static methods) or an object of it.
     */
    public static Method findMethod(Object instance, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Class<?> start = instance instanceof Class ? (Class<?>) instance : instance.getClass();
        for (Class<?> clazz = start; clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the super class
            }
        }
        throw new NoSuchMethodException("Method " + name + " not found in " + start);
    }
}
