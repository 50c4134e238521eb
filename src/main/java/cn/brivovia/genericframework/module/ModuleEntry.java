package cn.brivovia.genericframework.module;

import android.content.Context;

import cn.brivovia.genericframework.basic.Controller;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.ui.BaseFragment;

/**
 * Model的入口接口
 */
public interface ModuleEntry {

    /**
     * 设置当前ModuleEntry的模块信息
     * 
     * @param moduleInfo 模块信息
     */
    void setModuleInfo(ModuleInfo moduleInfo);

    /**
     * 设置当前对象的上下文
     * 
     * @param context 上下文
     */
    void setContext(Context context);

    /**
     * 得到当前对象的上下文
     * 
     * @return Context
     */
    Context getContext();

    /**
     * 加载模块
     * 
     * @return return true if load module succeed
     */
    boolean ensureLoaded();

    /**
     * 根据类名创建一个对象
     * 
     * @param cls 类名
     * @return 创建的对象
     */
    Controller createEntry(String cls);

    /**
     * 创建一个Fragment
     * 
     * @param cls 类名
     * @return Fragment
     */
    BaseFragment createFragment(String cls);

    /**
     * Both implementations return null when the class cannot be created. The dynamic one also
     * returns null when the module fails to load. A returned object is always bound to this entry.
     */
    BaseDialogFragment createDialog(String cls);

    /**
     * 得到Model的类型
     * 
     * @return type
     */
    int getType();

    /**
     * 得到模块的目录
     * 
     * @return 路径
     */
    String getDexPath();

    /**
     * 得到模块的SO路径
     * 
     * @return 路径
     */
    String getLibPath();

    /**
     * 得到资源路径
     * 
     * @return 路径
     */
    String getResourcePath();

}
