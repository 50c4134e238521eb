/*
 * Loads a dynamic module lazily and creates its controllers and fragments through reflection. Each
 * create method calls ensureLoaded first. On the first call, ensureLoaded takes a per-module lock,
 * runs ModuleLoader, builds Resources from the module's APK, wraps them in a ModuleContext,
 * reports the timing, and only then marks the entry loaded. A failure leaves loaded false, so the
 * next call tries again, and getContext returns null until a load succeeds.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import cn.brivovia.genericframework.basic.Controller;
import cn.brivovia.genericframework.basic.ExceptionHandler;
import cn.brivovia.genericframework.basic.PerfReporter;
import cn.brivovia.genericframework.basic.ServiceLocator;
import cn.brivovia.genericframework.module2.ModuleManager;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.genericframework.exception.ModuleException;
import cn.brivovia.genericframework.util.ModuleLock;
import cn.brivovia.genericframework.util.ModuleStateTracker;
import cn.brivovia.genericframework.util.ReflectionHelper;

import java.util.HashMap;

/**
 * 动态Module的入口
 */
final class ModuleEntryDynamic extends ModuleEntryBase {

    /** 动态Model的上下文 */
    private Context entryContext;

    @Override
    public Controller createEntry(String className) {
        Controller entry = null;
        if (ensureLoaded()) {
            // A null from ReflectionHelper makes this return null. A class that is not a
            // Controller fails at the cast with ClassCastException.
            Object instance = ReflectionHelper.newInstance(className);
            if (instance == null) {
                entry = null;
            } else {
                entry = (Controller) instance;
            }
            if (entry != null) {
                // Links the new object back to this entry so it can reach the module's context.
                entry.setModuleEntry(this);
            }
        } else {
            Log.e("ModuleEntryDynamic", "Failed to load " + className);
        }
        return entry;
    }

    @Override
    public BaseFragment createFragment(String className) {
        BaseFragment entry = null;
        if (ensureLoaded()) {
            Object instance = ReflectionHelper.newInstance(className);
            if (instance == null) {
                entry = null;
            } else {
                entry = (BaseFragment) instance;
            }
            if (entry != null) {
                entry.setModuleEntry(this);
            }
        } else {
            Log.e("ModuleEntryDynamic", "Failed to load " + className);
        }
        return entry;
    }

    @Override
    public BaseDialogFragment createDialog(String className) {
        BaseDialogFragment entry = null;
        if (ensureLoaded()) {
            Object instance = ReflectionHelper.newInstance(className);
            if (instance == null) {
                entry = null;
            } else {
                entry = (BaseDialogFragment) instance;
            }
            if (entry != null) {
                entry.setModuleEntry(this);
            }
        } else {
            Log.e("ModuleEntryDynamic", "Failed to load " + className);
        }
        return entry;
    }

    /**
     * Class部分、Res部分加载
     * 
     * @return boolean 加载是否成功
     */
    @Override
    public boolean ensureLoaded() {
        boolean succeeded = true;
        if (!this.loaded) {
            flushPending();
            try {
                ModuleInfo info = this.moduleInfo;
                ModuleLoader loader = new ModuleLoader();
                Context context = this.context;
                ModuleManager.getInstance();
                // The lock path is derived from the context and module id. The lock is held only
                // around loadModule and is released in finally even if loading throws.
                String lockPath = ModuleManager.getLockFilePath(context, info.id);
                ModuleLock lock = new ModuleLock(lockPath);
                lock.lock();
                Log.d(ModuleLoader.TAG, info.id + " get the module lock");
                // state is set to 7 before loading, and loadModule must leave it at 0. Any other
                // value raises a ModuleException that carries the value.
                loader.state = 7;
                loader.stateTracker = new ModuleStateTracker(info.id);
                try {
                    loader.loadModule(context, info);
                } finally {
                    lock.unlock();
                }
                if (loader.state != 0) {
                    throw new ModuleException(info, "load module " + info.id + " failed: " + loader.state);
                }

                // The measured time covers creating Resources and constructing ModuleContext; it
                // is reported in milliseconds as key_jank_interval.
                long start = System.currentTimeMillis();
                Resources r = ResourceLoader.createResources(context, ModuleManager.getInstance()
                        .getApkFile(info.id, info.version).getAbsolutePath());

                ModuleContext modulecontext = new ModuleContext(context, r);
                long cost = System.currentTimeMillis() - start;
                HashMap<String, String> extraMap = new HashMap<String, String>();
                extraMap.put("key_jank_type", "key_mdl_res_jank");
                extraMap.put("key_mdl_id", info.id) ;
                extraMap.put("key_jank_interval", String.valueOf(cost) ) ;
                PerfReporter perfReporter = ServiceLocator.getInstance().getService(PerfReporter.class);
                perfReporter.report("ctPerf", extraMap);

                // loaded is set last, so a failure at any earlier step leaves the entry unloaded
                // and retried on the next call.
                this.entryContext = modulecontext;
                this.loaded = true;

            } catch (Exception e) {
                Log.e("ModuleEntryDynamic", "", e);
                ExceptionHandler excetionHandler = ServiceLocator.getInstance().getService(
                        ExceptionHandler.class);
                excetionHandler.dispatchException(e);
                succeeded = false;
            }
            // flushPending runs both before and after the load attempt, whatever the outcome.
            flushPending();
        }
        return succeeded;
    }

    @Override
    public Context getContext() {
        return this.entryContext;
    }

    /**
     * 得到Model的类型
     * 
     * @return 2，动态Model
     */
    @Override
    public int getType() {
        // 2 matches the dynamic case in ModuleRegistry.registerModules.
        return 2;
    }
}
