/*
 * Disk-full listener that only keeps a reference to the ModuleLoader that registered it.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.basic.DiskFullListener;

final class ModuleLoaderListener implements DiskFullListener {
    final ModuleLoader outer;

    ModuleLoaderListener(ModuleLoader loader) {
        this.outer = loader;
    }
}
