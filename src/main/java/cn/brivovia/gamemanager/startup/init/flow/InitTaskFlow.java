/*
 * Runs a named list of startup sub-tasks once, then notifies a listener and runs any child flows.
 * addTask wraps each entry as an InitSubTask with its condition, thread type and priority. execute
 * walks the list in insertion order and skips tasks whose condition fails. It dispatches priority
 * 1 tasks asynchronously and runs priority 2 tasks inline afterwards. status moves from UNSTART
 * through INITING to INITED.
 */
package cn.brivovia.gamemanager.startup.init.flow;

import android.text.TextUtils;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskQueue;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class InitTaskFlow implements InitTask {


    /**
     * Shared Condition instances; ipcReadyCondition passes only in the main or core process.
     */
    public static Condition defaultCondition = new DefaultCondition();
    public static Condition ipcReadyCondition = new IpcReadyCondition();

    /**
     * 子流程
     */
    private HashSet<InitTaskFlow> subFlows;
    /**
     * 各子任务的执行状态
     */
    protected Map<String, InitState> statusMap;
    /**
     * 子任务集合
     */
    private ArrayList<InitSubTask> tasks;
    /**
     * 完成所有子任务后的回调接口
     */
    protected InitListener listener;
    /**
     * 流程名称
     */
    protected String flowName = "InitTaskFlow";
    /**
     * 流程的当前状态
     */
    protected InitState status = InitState.UNSTART;

    public InitTaskFlow() {
        initCollections();
    }

    public InitTaskFlow(String name) {
        this.flowName = name;
        initCollections();
    }

    public final void setListener(InitListener action) {
        listener = action;
    }


    private void initCollections() {
        statusMap = new HashMap<>();

        tasks = new ArrayList<>();
        subFlows = new HashSet<>();
    }

    public final InitState getStatus() {
        return this.status;
    }
    
    /**
     * A null task is ignored. An empty or null name becomes "InitTask" plus the task's toString,
     * and duplicate names are not rejected.
     */
    public final void addTask(String name, InitTask task, Condition condition, int thread, int priority) {
        if (task != null) {

        	if(TextUtils.isEmpty(name)) {
        		name = "InitTask" + task.toString();
        	}
        	
        	if(tasks == null) {
        		tasks = new ArrayList<>();
        	}
        	
        	InitSubTask initTask = new InitSubTask(name, task, condition, thread, priority);
        	
        	tasks.add(initTask);
        }
    }


    /**
     * Synchronized, so concurrent callers run one at a time; every caller after the first sees a
     * status other than UNSTART and only logs. The listener fires once the inline tasks return, so
     * tasks posted to the executor or queue may still be pending at that point.
     */
    @Override
    public synchronized void execute() {
        //当前任务状态不为未开始为错误使用，不执行初始化任务
        if (this.status == InitState.UNSTART) {
            this.status = InitState.INITING;

            runTasks(tasks);
            this.status = InitState.INITED;
            if (listener != null) {
                listener.onFinish();
            }

            // Child flows run on this thread after the listener, in the HashSet's unspecified
            // order.
            if (subFlows != null && subFlows.size() > 0) {
                //遍历初始化子流程
                for (InitTaskFlow flow : subFlows) {
                    flow.execute();
                }
            }
        } else {
            StatLogger.debug("initFlow#Cannot execute init process for action: " + flowName + ", current status: " + status.toString());
        }
    }



    private void runTasks(List<InitSubTask> tasks) {
        ArrayList<InitSubTask> usedTasks = null;
        for (InitSubTask task : tasks) {
            if(task == null) {
                continue;
            }

            if (!task.passesCondition()) {
                continue;
            }

            // Priority 2 tasks are held back so they start only after every priority 1 task in the
            // list has been dispatched.
            if (2 == task.getPriority()) {
                if (usedTasks == null) {
                    usedTasks = new ArrayList<>();
                }
                usedTasks.add(task);
            } else if (1 == task.getPriority()) {
                InitTaskRunnable runnable = new InitTaskRunnable(this, TaskPriority.INIT, TaskPriorityLevel.HIGHER, task);
                // threadType 5 goes to the TaskExecutor pool; threadType 1 goes to TaskQueue after
                // prepare().
                if (task.threadType == 5) {
                    TaskExecutor.execute(runnable);
                }else if(task.threadType == 1) {
                    TaskQueue.prepare();
                    TaskQueue.post(runnable);
                }

            }

        }

        if(usedTasks != null && usedTasks.size() > 0) {
            for(InitSubTask subTask : usedTasks) {
                subTask.execute();
            }
        }
    }

}
