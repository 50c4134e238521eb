package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.basic.Navigator;

/**
 * module相关对象的接口
 */
public interface ModuleAware {

    /**
     * 设置业务环境
     * 
     * @param navigator 业务环境
     */
    void setEnvironment(Navigator navigator);

    /**
     * 设置Object所属的Entry
     * 
     * @param entry 所属的Entry
     */
    void setModuleEntry(ModuleEntry entry);
}
