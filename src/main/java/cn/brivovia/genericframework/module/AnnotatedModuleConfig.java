/*
 * Builds a module's controller table from class names that a subclass supplies. Each name becomes
 * one ControllerData whose id is the name, and whose messages come by reflection from the
 * ControllerList annotation on the named class. The config reports type 1 and has no fragments.
 */
package cn.brivovia.genericframework.module;

import android.text.TextUtils;

import cn.brivovia.genericframework.basic.ControllerData;
import cn.brivovia.genericframework.basic.ControllerList;

/**
 * 使用注解方式声明Controller的ModuleConfig,<br>调用getControllerIds获取Controller列表，
 * 然后使用反射读取Controller上的注解以获取其Controller数据
 */
public abstract class AnnotatedModuleConfig extends ModuleHolder {

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final ControllerData[] getControllers() {
        // Gives one entry per returned name, in the same order. An empty array gives an empty
        // table.
        String[] controllerNames = getControllerIds();
        ControllerData[] controllerDatas = new ControllerData[controllerNames.length];
        for (int i = 0; i < controllerDatas.length; i++) {
            String name = controllerNames[i];
            ControllerData controllerData = new ControllerData();
            controllerData.id = name;
            controllerData.messages = readAnnotationMessages(name);
            controllerDatas[i] = controllerData;
        }

        return controllerDatas;
    }

    /**
     * Returns null for an empty name, for a class that cannot be loaded or any other exception,
     * and for a class without ControllerList. Class.forName also initializes the class, so its
     * static initializers run here.
     */
    private static String[] readAnnotationMessages(String name) {
        String[] consumedMessages = null;
        if (TextUtils.isEmpty(name)) {
            return consumedMessages;
        }
        try {
            Class<?> clazz = Class.forName(name);
            if (clazz == null) {
                return consumedMessages;
            }
            if (clazz.isAnnotationPresent(ControllerList.class)) {
                ControllerList controllerList = clazz
                        .getAnnotation(ControllerList.class);
                if (controllerList != null) {
                    consumedMessages = controllerList.value();
                }
            }
        } catch (Exception e) {
            // class not available: no messages
        }
        return consumedMessages;
    }

    public abstract String[] getControllerIds();

    @Override
    public final String[] getFragments() {
        return null;
    }
}
