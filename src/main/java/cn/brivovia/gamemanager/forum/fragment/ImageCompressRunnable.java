/*
 * Compresses one picked image into the app's compress directory and, on success, queues an
 * ImageCompressTask that records the compressed copy on the fragment.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.ImageCompressUtil;

import java.io.File;

final class ImageCompressRunnable implements Runnable {
    final ForumReplyFragment fragment;
    final Uri uri;

    ImageCompressRunnable(ForumReplyFragment forumReplyFragment, Uri uri) {
        this.fragment = forumReplyFragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // Skipped when the fragment is no longer added, since its activity is needed for the
        // compress call and for the directory.
        if (this.fragment.isAdded()) {
            StatLogger.log("start image compress in task: " + this.uri.getPath(), new Object[0]);
            String compressedPath = ImageCompressUtil.compress(this.fragment.getActivity(), this.uri, ImageCompressUtil.getCompressDir(this.fragment.getActivity()), ImageCompressUtil.DEFAULT_CONFIG);
            // A null path from compress drops the image silently: nothing is recorded and the
            // total size stays unchanged.
            if (compressedPath != null) {
                Uri compressedUri = Uri.fromFile(new File(compressedPath));
                TaskExecutor.execute(new ImageCompressTask(this, "class:ForumReplyFragment[addImgCompressTask]", TaskPriority.DEFAULT, compressedUri));
            }
        }
    }
}
