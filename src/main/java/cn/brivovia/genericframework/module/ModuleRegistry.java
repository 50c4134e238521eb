/*
 * Registers parsed module descriptors. Each descriptor's type picks a static (1) or dynamic (2)
 * entry, which gets the navigator's context and the module info and is stored by module id. Its
 * controllers and fragments are then mapped to that module id in environment and uiConfig. Both
 * public fields must be set before registerModules is called. getEntry later looks entries up by
 * id.
 */
package cn.brivovia.genericframework.module;

import android.text.TextUtils;

import cn.brivovia.genericframework.basic.ControllerData;
import cn.brivovia.genericframework.basic.ModuleManager;
import cn.brivovia.genericframework.basic.MessageRouter;
import cn.brivovia.genericframework.ui.FragmentNavigator;

import java.util.HashMap;

/**
 * 模块注册类
 */
public final class ModuleRegistry {

    /** Model环境和配置 */
    public ModuleManager environment = null;
    /**
     * Receives the mapping from fragment define to module id.
     */
    public FragmentNavigator uiConfig = null;

    /** Model列表 */
    private HashMap<String, ModuleEntry> moduleEntries = new HashMap<String, ModuleEntry>(2);

    /** 主Fragment的实体 */
    public ModuleEntry mainEntry = null;

    /**
     * 注册模块
     *
     * @param moduleDescriptors 模块数据
     * @return 是否注册成功
     */
    public final boolean registerModules(ModuleDescriptor[] moduleDescriptors) {
        // An empty array registers nothing and returns false.
        if (moduleDescriptors.length == 0) {
            return false;
        }

        for (int i = 0; i < moduleDescriptors.length; ++i) {
            ModuleDescriptor descriptor = moduleDescriptors[i];
            ModuleEntry moduleEntry = null;
            // A descriptor with any other type is skipped entirely: no entry, controllers or
            // fragments are registered for it.
            switch (descriptor.getType()) {
                case 1:
                    // 静态Model
                    moduleEntry = new ModuleEntryStatic();
                    // Only the first static module becomes mainEntry; later static modules do not
                    // replace it, and dynamic modules never become it.
                    if (this.mainEntry == null) {
                        this.mainEntry = moduleEntry;
                    }
                    break;
                case 2:
                    // 动态Model
                    moduleEntry = new ModuleEntryDynamic();
                    break;
            }
            if (moduleEntry != null) {
                moduleEntry.setContext(this.environment.navigator.getContext());
                moduleEntry.setModuleInfo(descriptor.getModuleInfo());
                // With duplicate ids, the later descriptor replaces the earlier one in the map,
                // while mainEntry may still point to the earlier entry.
                moduleEntries.put(descriptor.getModuleInfo().id, moduleEntry);
                registerController(
                        this.environment,
                        descriptor.getControllers(),
                        descriptor.getModuleInfo().id);
                registerUi(this.uiConfig, descriptor.getFragments(), descriptor.getModuleInfo().id);
            }
        }
        return true;
    }

    /**
     * 得到Model
     *
     * @param id 业务ID
     * @return Model对象
     */
    public final ModuleEntry getEntry(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return this.moduleEntries.get(id);
    }

    /**
     * 注册Controller
     *
     * @param env  Model环境
     * @param cdss 注册的Controller数组
     * @param moid Model的ID
     */
    private static void registerController(ModuleManager env, ControllerData[] cdss, String moid) {
        if (cdss == null || cdss.length == 0) {
            return;
        }
        for (int i = 0; i < cdss.length; ++i) {
            // A controller is skipped when its id is empty or it lists no messages.
            if (!TextUtils.isEmpty(cdss[i].id)
                    && cdss[i].messages != null
                    && cdss[i].messages.length != 0) {
                // The controller id is recorded with a null value.
                env.modules.put(cdss[i].id, null);
                MessageRouter router = env.router;
                String controllerId = cdss[i].id;
                String[] messages = cdss[i].messages;
                if (!TextUtils.isEmpty(controllerId) && messages != null && messages.length != 0) {
                    for (int j = 0; j < messages.length; ++j) {
                        // a message keeps the first controller registered for it
                        if (!TextUtils.isEmpty(messages[j])
                                && TextUtils.isEmpty(router.messageToController.get(messages[j]))) {
                            router.messageToController.put(messages[j], controllerId);
                        }
                    }
                }
                // Maps the controller id to the id of the module that owns it.
                env.moduleClasses.put(cdss[i].id, moid);
            }
        }
    }

    /**
     * 注册Fragment
     *
     * @param fragmentNavigator Fragment配置
     * @param frgId             Fragment的define
     * @param moid              Model的ID
     */
    private static void registerUi(FragmentNavigator fragmentNavigator, String[] frgId, String moid) {
        if (frgId == null || frgId.length == 0) {
            return;
        }
        for (int i = 0; i < frgId.length; ++i) {

            // Each define is mapped as given, with no emptiness check. A define registered again
            // overwrites the earlier one, so the last module wins here, unlike messages, where the
            // first controller is kept.
            fragmentNavigator.fragmentClassNames.put(frgId[i], moid);
        }
    }

}
