/*
 * Base for one upload job run by UploadQueue. A subclass starts the work in execute and reports
 * back through complete, which clears running and forwards the result to the listener that
 * addAction installed.
 */
package cn.brivovia.sns.base.draft;

import cn.brivovia.library.network.net.widget.UploadResult;

/**
 * 文件上传行为任务，可重写该类，实现不同的上传行为
 */
public abstract class UploadAction {

    /**
     * UploadQueue uses this as the key into its shared map of uploaded URLs; an action whose key
     * is already there is skipped.
     */
    public String key; // 用于过滤重复的上传行为

    public int index; // 在队列尾执行行为的执行顺序

    boolean running = false; // 标识任务正在执行

    ActionListener listener;

    public void execute() {
    }

    public interface ActionListener {
        void onActionComplete(UploadAction task, boolean success, UploadResult result);
    }

    /**
     * 接受上传回调结果
     *
     * @param success 是否成功
     * @param result 请求结果
     */
    public final void complete(boolean success, UploadResult result) {
        running = false;

        if (listener != null) {
            if (result != null) {
                // Stamps the action's own index onto the result, whatever the uploader put there.
                result.index = index; // 重置回调的index
            }
            listener.onActionComplete(this, success, result);
        }
    }
}
