/*
 * Background task that starts compression and upload of the owner's current image list.
 */
package cn.brivovia.gamemanager.forum.helper;

import cn.brivovia.library.task.PriorityTask;

final class LoadImagesTask extends PriorityTask {
    final SubmitHelper owner;

    LoadImagesTask(SubmitHelper owner, int priority) {
        super(priority);
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.uploadImages(owner.images);
    }
}
