/*
 * Wraps an InitTask with a priority, an optional gating condition and a thread type, then runs it
 * while tracking its state and notifying a listener once it completes.
 */
package cn.brivovia.gamemanager.startup.init.flow;

public final class InitSubTask implements InitTask{
    /**
     * 任务优先级
     */
    protected int priority;
    /**
     * 执行条件，如IPC通信
     */
    protected Condition condition;
    /**
     * 指向实际处理的对象
     */
    protected InitTask task;
    /**
     * 完成后的回调接口
     */
    protected InitListener listener;
    /**
     * 子任务名称
     */
    protected String name;
    /**
     * 子任务当前的执行状态
     */
    protected InitState status;
    /**
     * 线程类型
     */
    protected int threadType;

    public final int getPriority() {
        return priority;
    }

    public final boolean passesCondition() {
        // A missing condition counts as passed, so subtasks without one always pass the check.
        return condition != null ? condition.check() : true;
    }

    public InitSubTask(String taskName, InitTask task, Condition condition, int thread, int priority) {
        this.name = taskName;
        this.task = task;
        this.condition = condition;
        this.threadType = thread;
        this.priority = priority;

        this.status = InitState.UNSTART;
        this.listener = null;
    }

    @Override
    public final void execute() {
    	// A null task leaves status at UNSTART and skips the listener.
    	if (task != null) {
    		status = InitState.INITING;
    		task.execute();
    		// If the wrapped task throws, status stays INITING and the listener is not called.
    		status = InitState.INITED;
    		if (listener != null) {
    			listener.onFinish();
    		}
    	}
    }

}
