/*
 * Holds the state shared by module entries: the ModuleInfo set during registration, the outer
 * context, a loaded flag and a pending list. The path getters query the ModuleManager singleton
 * with the module's id (and version for the so directory), so setModuleInfo must be called before
 * them, or moduleInfo is null and they throw.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;

import cn.brivovia.genericframework.module2.ModuleManager;

import java.util.ArrayList;

/**
 * Model的入口基类
 */
public abstract class ModuleEntryBase implements ModuleEntry {

    /** 模块信息 */
    ModuleInfo moduleInfo;
    /** Context */
    protected Context context;
    /** 判断module模块是否加载完毕 */
    boolean loaded;
    /** module未加载完毕前的请求，在挂起于此，待模块加载后，把挂起的请求flash掉 */
    ArrayList<Object> pending = new ArrayList<Object>();

    @Override
    public final void setModuleInfo(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    /**
     * 把挂起的请求flash掉
     */
    public final void flushPending() {
        for (Object pending : this.pending) {
            // 目前没有挂起请求的任务
        }
    }

    @Override
    public final void setContext(Context context) {
        this.context = context;
    }

    @Override
    public final String getDexPath() {
        // Resolves the module directory by module id through the ModuleManager singleton.
        return ModuleManager.getInstance().getModuleDir(moduleInfo.id);
    }

    @Override
    public final String getLibPath() {
        return ModuleManager.getInstance().getSoDir(moduleInfo.id, moduleInfo.version);
    }

    @Override
    public final String getResourcePath() {
        return ModuleManager.getInstance().getModuleDataDir(moduleInfo.id);
    }
}
