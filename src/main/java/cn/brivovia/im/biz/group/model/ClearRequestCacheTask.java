/*
 * A PriorityTask that removes the cached response for one Request from the RequestManager
 * singleton; GroupManager.clearCache queues it at BACKGROUND priority.
 */
package cn.brivovia.im.biz.group.model;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.task.PriorityTask;


final class ClearRequestCacheTask extends PriorityTask {
    /**
     * The manager is only stored; run uses only the request.
     */
    final GroupManager manager;
    final Request request;

    ClearRequestCacheTask(GroupManager manager, int priority, Request request) {
        super(priority);
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void run() {
        RequestManager.getInstance().removeCache(this.request);
    }
}
