package cn.brivovia.gamemanager.startup.init.flow;

/**
 * 初始化流程事件回调接口
 */
public interface InitListener {
    /**
     * 触发所有的初始化任务完成次事件
     */
    void onFinish();
}
