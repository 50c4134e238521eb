/*
 * Runs as a prioritized task that hands a list of picked images to the post fragment held by an
 * album-result listener, through that fragment's addSelectedImages.
 */
package cn.brivovia.sns.publish;

import java.util.ArrayList;

import cn.brivovia.library.task.PriorityTask;

final class AddImagesTask extends PriorityTask {
    final TopicPostFragment.AlbumResultListener callback;
    final ArrayList images;

    AddImagesTask(TopicPostFragment.AlbumResultListener callback, String name, int pri, ArrayList images) {
        super(name, pri);
        this.callback = callback;
        this.images = images;
    }

    @Override
    public final void run() {
        // The list is passed on as it was given at construction; the task keeps no other state.
        callback.fragment.addSelectedImages(this.images);
    }
}
