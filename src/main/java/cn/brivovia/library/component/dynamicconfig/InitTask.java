/*
 * Network-priority task queued by DynamicConfigCenter.init that starts the server load of dynamic
 * parameters through its loader.
 */
package cn.brivovia.library.component.dynamicconfig;

import cn.brivovia.library.task.PriorityTask;

final class InitTask extends PriorityTask {

    final DynamicConfigCenter owner;

    InitTask(DynamicConfigCenter owner, String tag, int priority) {
        super(tag, priority);
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.loader.loadFromServer();
    }
}
