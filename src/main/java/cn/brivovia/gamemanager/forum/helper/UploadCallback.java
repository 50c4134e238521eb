/*
 * Receives UploadQueue events for a SubmitHelper. While the activity is alive, a failed upload
 * clears the queued actions, records a failure stat and opens the interrupt dialog for that image.
 * A finish event with success false and a live activity passes the collected results to
 * submitUploaded.
 */
package cn.brivovia.gamemanager.forum.helper;

import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.base.draft.UploadQueue;

import java.util.List;

import jiuyou.lt.R;

final class UploadCallback implements UploadQueue.QueueListener {
    final SubmitHelper owner;

    UploadCallback(SubmitHelper owner) {
        this.owner = owner;
    }

    /**
     * Skipped items need no action here.
     */
    @Override
    public final void onSkipped(int index) {
    }

    @Override
    public final void onProgress(boolean isSuccess, int index, int count, UploadResult data) {
        if (this.owner.activity != null && !this.owner.activity.isFinishing() && !isSuccess) {
            // The pending actions are emptied because a cancel in the dialog rebuilds the queue
            // from the trimmed image list.
            this.owner.uploader.actions.clear();
            StatAggregator
                    .getInstance()
                    .addStatWithExtras(
                            "sendactivitiepicfail",
                            this.owner.submit.a1Prefix + "ft_all", this.owner.submit.a2Prefix + "", "");
            this.owner.showInterruptDialog(index, this.owner.app
                    .getString(R.string.forum_img_interrupt_action_post));
        }

    }

    @Override
    public final void onFinished(boolean success, List<UploadResult> images) {
        if (this.owner.activity != null && !this.owner.activity.isFinishing() && !success) {
            this.owner.submitUploaded(this.owner.submit, images);
        }
    }
}
