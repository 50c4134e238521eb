/*
 * Type-2 module config that returns its package-private controller and message arrays, the
 * messages as fragments. Both stay null until same-package code assigns them.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.basic.ControllerData;

public final class SimpleModuleConfig extends ModuleHolder {

    ControllerData[] controllerDatas = null;

    String[] messages = null;

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final ControllerData[] getControllers() {
        return controllerDatas;
    }

    @Override
    public final String[] getFragments() {
        return messages;
    }

}
