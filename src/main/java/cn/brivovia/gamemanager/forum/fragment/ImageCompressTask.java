/*
 * Records a finished compression: it maps the original image URI to the compressed one and adds
 * the compressed file's size to the fragment's running total.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;

import java.io.File;

final class ImageCompressTask extends PriorityTask {
    final ImageCompressRunnable compressRunnable;
    final Uri uri;

    ImageCompressTask(ImageCompressRunnable imageCompressRunnable, String name, int type, Uri uri) {
        super(name, type);
        this.compressRunnable = imageCompressRunnable;
        this.uri = uri;
    }

    @Override
    public final void run() {
        StatLogger.log("end image compress: " + this.uri.getPath(), new Object[0]);
        this.compressRunnable.fragment.compressedImages.put(this.compressRunnable.uri, this.uri);
        // File.length() returns 0 for a missing file, so that case adds nothing; updateTotalSize
        // then receives the new running sum.
        this.compressRunnable.fragment.totalSize += new File(this.uri.getPath()).length();
        ForumReplyFragment.updateTotalSize(this.compressRunnable.fragment, this.compressRunnable.fragment.totalSize);
    }
}
