/*
 * Runs a batch of UploadActions with bounded concurrency and reports through QueueListener.
 * startUploads first answers from the static uploadedUrls cache for any action whose key was
 * uploaded before, then starts up to the concurrency limit of the rest. Each onActionComplete
 * caches the URL, starts the next action by currentIndex and counts toward total, which includes
 * skipped actions. The first failure sets failed, after which all later completions are ignored.
 * Results are added in completion order, each carrying its action's index.
 */
package cn.brivovia.sns.base.draft;

import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.util.base.Checks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件批量上传队列
 */
public final class UploadQueue implements UploadAction.ActionListener {

    /**
     * Stays -1 until startUploads sets it to the number of skipped actions; onActionComplete only
     * counts completions once it is non-negative.
     */
    private int doneCount = -1; // 上传成功的图片（包含跳过的图片）

    private int currentIndex; // 当前正在执行上传行为的索引

    private boolean failed = false;

    private boolean finished = false;

    private int total;

    public List<UploadAction> actions = new ArrayList<>();

    private List<UploadResult> results = new ArrayList<>();

    /**
     * Static, so a URL uploaded by any queue is reused by every later queue in the process.
     */
    private static Map<String, String> uploadedUrls = new HashMap<>();

    /**
     * 上传队列状态监听器
     */
    public interface QueueListener {

        /**
         * 跳过上传的任务数
         */
        void onSkipped(int count);

        /**
         * 上传进度
         */
        void onProgress(boolean success, int progress, int total, UploadResult result);

        /**
         * 队列中的任务完成
         *
         * @param failed    是否有上传失败
         * @param results    上传结果
         */
        void onFinished(boolean failed, List<UploadResult> results);
    }

    public QueueListener listener;

    public final void addAction(UploadAction task) {
        Checks.checkNotNull(task, "Argument action == null");
        this.actions.add(task);
        task.listener = this;
    }

    public final void startUploads(int supportConcurrentCount) {
        // total is taken before skipped actions are removed, so it counts them, matching
        // doneCount, which starts at the skipped count.
        this.total = actions.size();

        // 移除已经上传过的任务
        List<UploadAction> filteredActions = new ArrayList<>();
        for (UploadAction action : actions) {
            String key;
            UploadResult result;
            if (uploadedUrls.containsKey(key = action.key)) {
                // 添加到忽略的列表中
                filteredActions.add(action);
                result = new UploadResult();
                result.url = uploadedUrls.get(key);
                result.index = action.index;
                this.results.add(result);

                if (listener != null) {
                    listener.onProgress(true, this.results.size(), this.actions.size(), result);
                }
            }
        }

        this.doneCount = results.size();
        // Example: 5 actions with 2 cached keys give doneCount 2, not 5, so the remaining 3 are
        // uploaded; with all 5 cached, onFinished fires here without any upload.
        if (doneCount == actions.size()) {
            // 没有需要上传的任务
            this.finished = true;

            if (listener != null) {
                listener.onFinished(failed, results);
            }
        } else {
            // 通知忽略的上传任务的数量
            actions.removeAll(filteredActions);
            if (listener != null) {
                listener.onSkipped(filteredActions.size());
            }

            // Example: concurrency 0 becomes 3, and with 2 remaining actions it is cut to 2, so
            // startAction never reads past the list.
            if (supportConcurrentCount == 0) {
                // 每次默认启动3个上传任务
                supportConcurrentCount = 3;
            }

            if (actions.size() < supportConcurrentCount) {
                supportConcurrentCount = actions.size();
            }

            this.failed = false;

            int i;
            for (i = 0; i < supportConcurrentCount; i++) {
                startAction(i);
            }

            // Index of the last action started; each success advances it by one and starts that
            // action if it is still inside the list.
            this.currentIndex = i - 1;
        }
    }

    private void startAction(int index) {
        UploadAction task = this.actions.get(index);
        task.running = true;
        task.execute();
    }

    @Override
    public final void onActionComplete(UploadAction task, boolean success, UploadResult result) {
        // Once an action has failed, completions from actions still running are dropped, and
        // onFinished is not reached on the failure path.
        if (this.failed) {
            return;
        }

        if (this.doneCount >= 0) {
            this.doneCount++;
        }

        if (!success) {
            this.failed = true;

            if (listener != null) {
                listener.onProgress(success, this.results.size(), this.total, result);
            }
        } else {
            // 将上传结果缓存起来
            uploadedUrls.put(task.key, result.url);
            results.add(result);

            this.currentIndex++;
            // Example: 3 remaining actions all started gives currentIndex 2; the first success
            // moves it to 3, which is out of range, so nothing new starts.
            if (this.currentIndex >= 0 && this.currentIndex < this.actions.size()) {
                startAction(this.currentIndex);
            }

            if (listener != null && !failed) {
                listener.onProgress(success, results.size(), total, result);
            }

            // With 2 skipped and 3 uploads, doneCount goes 2, 3, 4, 5, and the third success
            // reaches total 5 and finishes the queue.
            if (this.doneCount == this.total) {
                this.finished = true;
                if (listener != null) {
                    listener.onFinished(failed, results);
                }
            }
        }
    }
}
