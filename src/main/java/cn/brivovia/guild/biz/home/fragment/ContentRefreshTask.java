/*
 * Runnable that asks the module editor to restore its edit panel each time it runs.
 */
package cn.brivovia.guild.biz.home.fragment;

final class ContentRefreshTask implements Runnable {
    final ModuleEditFragment fragment;

    ContentRefreshTask(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.restoreEditPanel();
    }
}
