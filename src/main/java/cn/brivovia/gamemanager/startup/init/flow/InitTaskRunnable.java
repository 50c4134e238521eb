/*
 * Adapts an InitSubTask to a PriorityTask so InitTaskFlow can submit it with a priority and level;
 * run executes the wrapped sub-task on whichever thread picks it up.
 */
package cn.brivovia.gamemanager.startup.init.flow;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

/**
 * 适用于需要保证初始化优先级的任务
 * 
 */
final class InitTaskRunnable extends PriorityTask {

	final InitTaskFlow flow;
	final InitSubTask task;
	
	InitTaskRunnable(InitTaskFlow flow, int priority, TaskPriorityLevel priorityLevel, InitSubTask task) {
		super(priority, priorityLevel);
		this.flow = flow;
		this.task = task;
	}
	
	@Override
    public final void run() {
		task.execute();
	}
}
