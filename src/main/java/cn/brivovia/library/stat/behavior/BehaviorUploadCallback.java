/*
 * Receives the result of a behavior upload. On success it queues a background BehaviorDeleteTask
 * for the uploaded record ids. On error it does nothing, so those records are sent again with the
 * next batch.
 */
package cn.brivovia.library.stat.behavior;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class BehaviorUploadCallback implements BaseNetRequest.BundleCallback {

    final BehaviorStat owner;

    final String statString;

    BehaviorUploadCallback(BehaviorStat owner, String statString) {
        this.owner = owner;
        this.statString = statString;
    }

    @Override
    public final void onSuccess(Bundle responseData) {
        BehaviorStat owner = this.owner;
        String strIds = this.statString;

        // An empty id string schedules no deletion.
        if (!TextUtils.isEmpty(strIds)) {
            TaskExecutor.execute(new BehaviorDeleteTask(owner, TaskPriority.BACKGROUND, strIds));
        }
    }

    @Override
    public void onError(long code, int reason, String msg) {
    }
}
