/*
 * Background task that saves one group notification to the GroupNotificationStore taken from
 * InstanceCache. GroupManager2.handleApplyResult queues it at normal priority after updating the
 * notification's status and operator.
 */
package cn.brivovia.im.biz.group.model;

import cn.brivovia.im.biz.group.dao.GroupNotificationStore;
import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.PriorityTask;

final class SaveGroupInfoTask extends PriorityTask {
	final GroupManager2 manager;
	final GroupNotification applyInfo;

	SaveGroupInfoTask(GroupManager2 groupManager, int priority, GroupNotification applyInfo) {
		super(priority);
		this.manager = groupManager;
		this.applyInfo = applyInfo;
	}

	@Override
	public final void run() {
		// The store is looked up when the task runs, on the executor's thread, not when the task
		// is created.
		InstanceCache.getOrCreate(GroupNotificationStore.class).save(this.applyInfo);
	}
}
