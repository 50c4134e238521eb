/*
 * Entry for modules whose classes are already on the app's class loader. There is nothing to load,
 * so ensureLoaded always returns true and getContext returns the context set during registration.
 * createEntry uses Class.forName and the no-argument constructor. It returns null for an empty
 * name, a missing class, a failed construction or a class that is not a Controller. Fragment and
 * dialog creation go through ReflectionHelper and cast the result directly.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Controller;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.genericframework.util.ReflectionHelper;

/**
 * 静态Entry
 */
public final class ModuleEntryStatic extends ModuleEntryBase {

    public ModuleEntryStatic() {
    }

    @Override
    public Controller createEntry(String className) {
        Controller entry = null;
        // A null or empty name returns null without any class lookup.
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> clazz = Class.forName(className);
                if (null != clazz) {
                    Object instance = clazz.getDeclaredConstructor().newInstance();
                    // The instanceof check makes a wrongly typed class return null instead of
                    // throwing, unlike the casts in createFragment and createDialog.
                    if (instance instanceof Controller) {
                        entry = (Controller) instance;
                        entry.setModuleEntry(this);
                    }
                }
            } catch (Exception ex) {
                // the class cannot be created, null is returned
            }
        }
        return entry;
    }

    @Override
    public BaseFragment createFragment(String className) {
        BaseFragment entry = null;
        Object instance = ReflectionHelper.newInstance(className);
        if (instance == null) {
            entry = null;
        } else {
            // A class that is not a BaseFragment fails here with ClassCastException.
            entry = (BaseFragment) instance;
        }
        if (entry != null) {
            entry.setModuleEntry(this);
        }
        return entry;
    }

    @Override
    public BaseDialogFragment createDialog(String className) {
        BaseDialogFragment entry = null;
        Object instance = ReflectionHelper.newInstance(className);
        if (instance == null) {
            entry = null;
        } else {
            entry = (BaseDialogFragment) instance;
        }
        if (entry != null) {
            entry.setModuleEntry(this);
        }
        return entry;
    }

    /**
     * 静态模块直接返回true
     * 
     * @return always return true
     */
    @Override
    public boolean ensureLoaded() {
        return true;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * 获得Entry的类型
     * 
     * @return 1，静态Model
     */
    @Override
    public int getType() {
        // 1 matches the static case in ModuleRegistry, where the first static entry becomes
        // mainEntry.
        return 1;
    }

}
