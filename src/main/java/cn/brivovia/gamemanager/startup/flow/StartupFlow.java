package cn.brivovia.gamemanager.startup.flow;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 启动流（串联启动时异步加载的任务队列）。
 */
public final class StartupFlow {
    /**
     * Lazily created on first getInstance call; every caller shares this one queue.
     */
    private static StartupFlow instance;
    /**
     * 用LinkedHashMap实现队列，key为任务，value没有用到，LinkedHashMap作用在于（1）保证插入顺序；（2）保证不重复
     */
    public LinkedHashMap<FlowTask, Object> tasks = new LinkedHashMap<>();

    /**
     * Created without synchronization, so getInstance is only checked for null once per call.
     */
    public static StartupFlow getInstance() {
        if (instance == null) {
            instance = new StartupFlow();
        }
        return instance;
    }

    /**
     * 任务入队
     */
    public final void enqueue(FlowTask flowTask) {
        //将任务添加到LinkedHashMap中，入队
        tasks.put(flowTask, null);

        //表示这个任务是第一个，并立马执行
        if (tasks.size() == 1) {
            flowTask.execute();
        }
    }

    /**
     * 任务出队，并执行队列中的下一个任务
     */
    public final void dequeue(FlowTask flowTask) {
        // dismiss runs before removal, and the next task is whatever is now first in insertion
        // order, not necessarily the one after flowTask.
        flowTask.dismiss();
        tasks.remove(flowTask);
        if (!tasks.isEmpty()) {
            Iterator<Map.Entry<FlowTask, Object>> iterator = tasks.entrySet().iterator();
            if (iterator.hasNext()) {
                iterator.next().getKey().execute();
            }
        }
    }
}
