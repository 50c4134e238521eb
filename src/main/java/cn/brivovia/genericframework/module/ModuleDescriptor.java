package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.basic.ControllerData;

/**
 * ModuleRegistry builds an entry only for types 1 and 2; any other type is skipped.
 */
public interface ModuleDescriptor {

    /**
     * 获得Module信息
     * 
     * @return ModuleInfo
     */
    ModuleInfo getModuleInfo();

    /**
     * 获得Controller
     * 
     * @return Controller的data信息数组
     */
    ControllerData[] getControllers();

    /**
     * 获得define
     * 
     * @return define数组
     */
    String[] getFragments();

    /**
     * 得到Model类型信息 ：
     * 
     * @return 1 静态Model; <br />
     *         2 动态Model<br />
     */
    int getType();
}
