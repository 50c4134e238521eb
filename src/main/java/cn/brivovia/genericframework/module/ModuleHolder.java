/*
 * Base descriptor that answers getModuleInfo from a public field filled in by whoever builds the
 * descriptor.
 */
package cn.brivovia.genericframework.module;

/**
 * 模块持有者基础类
 */
public abstract class ModuleHolder implements ModuleDescriptor {

    /** 模块信息 */
    public ModuleInfo moduleInfo;

    @Override
    public final ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

}
