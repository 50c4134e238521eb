/*
 * Finishes a batch-follow request. On success it toasts, then adds each requested ucid that is
 * missing from the shared RelationshipModel follow set, under followLock, and queues a
 * ListCacheRemoveTask for those new ids. For each returned FollowStatus equal to 3 it caches the
 * user as a fan and broadcasts friend-added. The reply bundle, marked true and carrying the
 * requested ids, goes to the optional listener and to a follow-state-change notification. Errors
 * toast a message and deliver a false result holding the code and msg.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.relationship.model.BatchAddFollowUserTask;
import cn.brivovia.sns.user.relationship.model.ListCacheRemoveTask;
import cn.brivovia.sns.user.relationship.model.RelationshipModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiuyou.lt.R;

/**
 * 批量关注回调
 *
 */
final class BatchFollowCallback implements RequestManager.RequestFinishListener {
    final RelationshipController controller;
    /**
     * Ucids sent in the batch. When this is null or empty, the model update is skipped.
     */
    final long[] addedUcids;
    final IResultListener listener;

    BatchFollowCallback(RelationshipController controller, long[] jArr, IResultListener listener) {
        this.controller = controller;
        this.addedUcids = jArr;
        this.listener = listener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        ToastUtil.showToast(this.controller.getEnvironment().getContext().getString(R.string.txt_follow_add_users_success));
        RelationshipModel instance = RelationshipModel.getInstance();
        if (this.addedUcids != null && this.addedUcids.length != 0) {
            List<String> addedUcidList = new ArrayList<>();
            // followUcids is changed only while followLock is held, because the model is a shared
            // singleton.
            synchronized (instance.followLock) {
                for (int i = 0; i < this.addedUcids.length; i++) {
                    // Only ids not already in the set are added and collected, so addedUcidList
                    // holds just the new entries. For example, sending {5, 7} with 5 already
                    // followed queues only "7".
                    if (!instance.followUcids.contains(Long.valueOf(this.addedUcids[i]))) {
                        StatLogger.warn("Duplicate add follow user (ucid=%d)!", Long.valueOf(this.addedUcids[i]));
                        instance.followUcids.add(Long.valueOf(this.addedUcids[i]));
                        addedUcidList.add(String.valueOf(this.addedUcids[i]));
                    }
                }
            }
            // Cache removal runs on the task executor, outside the lock, and takes the ids as
            // strings.
            TaskExecutor.execute(new ListCacheRemoveTask(instance, addedUcidList));
        }

        // If the reply has no batch_follow_result list, success fires neither the listener nor a
        // notification.
        ArrayList<BatchAddFollowUserTask.FollowStatus> list = resultData.getParcelableArrayList("batch_follow_result");
        if (list != null) {
            Iterator<BatchAddFollowUserTask.FollowStatus> it = list.iterator();
            while (it.hasNext()) {
                BatchAddFollowUserTask.FollowStatus status = it.next();
                // Null entries are skipped, and only status 3 is handled as a new friend.
                if (status != null && status.followStatus == 3) {
                    RelationshipModel.getInstance().addFanToCache(status.targetUcid);
                    Bundle bundle = new Bundle();
                    bundle.putLong("targetUcid", status.targetUcid);
                    this.controller.sendNotification("sns_relationship_friend_added", bundle);
                }
            }
            // The incoming resultData bundle is extended in place, so the listener and the
            // notification receive the reply's own bundle.
            resultData.putBoolean("result", true);
            resultData.putParcelableArrayList("batch_follow_result", list);
            // Holds every requested id, including ids that were already followed.
            resultData.putLongArray("targetUcidList", addedUcids);
            if (this.listener != null) {
                this.listener.onResult(resultData);
            }
            this.controller.sendNotification("sns_relationship_follow_user_state_change", resultData);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle requestArgs, int eid, int cause, String errorMsg) {
        if (cause == 1) {
            ToastUtil.showToast(this.controller.getEnvironment().getContext().getString(R.string.network_unavailable));
        } else {
            ToastUtil.showToast(TextUtils.isEmpty(errorMsg) ? this.controller.getEnvironment().getContext().getString(R.string.text_server_busy) : errorMsg);
        }
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", false);
        // eid is widened to long and stored under "code", with the message under "msg", rather
        // than inside a result object.
        resultBundle.putLong("code", (long) eid);
        resultBundle.putString("msg", errorMsg);
        if (this.listener != null) {
            this.listener.onResult(resultBundle);
        }
        this.controller.sendNotification("sns_relationship_follow_user_state_change_error", resultBundle);
    }
}
