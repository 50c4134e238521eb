/*
 * Creates business modules on demand and caches them by name. Each name maps to a class name
 * through moduleClasses, and that class name maps to an entry through config.
 */
package cn.brivovia.genericframework.basic;

import android.text.TextUtils;

import java.util.HashMap;

public final class ModuleManager {
    public Navigator navigator = null;
    public MessageRouter router = null;
    public cn.brivovia.genericframework.module.ModuleRegistry config = null;

    public HashMap<String, String> moduleClasses = new HashMap<String, String>(2);
    public HashMap<String, Module> modules = new HashMap<String, Module>(2);

    /**
     * Returns null for an empty name, or when no entry or no module comes back. The environment is
     * set before onInit, and the module is cached only after onInit returns, so an onInit that
     * throws leaves nothing cached.
     */
    public final synchronized MessageHandler getModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }

        Module module = modules.get(moduleName);
        if (module == null) {
            // 创建 Module，并保存
            cn.brivovia.genericframework.module.ModuleEntry entry = config.getEntry(moduleClasses.get(moduleName));
            if (entry == null) {
                return null;
            }

            module = entry.createEntry(moduleName);
            if (module == null) {
                return null;
            }

            module.setEnvironment(navigator);

            module.onInit();
            modules.put(moduleName, module);
        }

        return module;
    }
}
