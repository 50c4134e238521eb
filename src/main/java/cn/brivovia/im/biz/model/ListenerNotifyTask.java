/*
 * Runs the notification posted by notifyListeners, calling receive with the value on each non-null
 * receiver registered for the catalog.
 */
package cn.brivovia.im.biz.model;

import cn.brivovia.library.task.PriorityTask;

import java.util.List;

/**
 * 在主线程中运行，模式上采用观察者模式，具体实现为广播机制
 */
final class ListenerNotifyTask extends PriorityTask {
    final AbsCacheModel owner;
    final String key;
    final Object data;
    ListenerNotifyTask(AbsCacheModel owner, int priority, String catalog, Object data) {
        super(priority);
        this.owner = owner;
        this.key = catalog;
        this.data = data;
    }
    @Override
    public final void run() {
        // The list is looked up when the task runs, so receivers added after notifyListeners but
        // before this point are included. A catalog with no receivers does nothing.
        List<DataReceiver> listenerList = (List<DataReceiver>) owner.listeners.get(key);
        if (null != listenerList) {
            int total = listenerList.size();
            // 循环主线程中执行接口回调
            for (int index = 0; index < total; index ++) {
                DataReceiver receiver = listenerList.get(index);
                if (null != receiver) {
                    receiver.receive(data);
                }
            }
        }
    }
}
