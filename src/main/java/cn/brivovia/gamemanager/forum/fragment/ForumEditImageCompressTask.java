/*
 * Compresses one picked image into the shared compress cache directory using the default
 * configuration. When a path comes back, it wraps the path as a file URI and queues a
 * ForumEditImageCompressDoneTask, which updates the fragment's map and size total.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.ImageCompressUtil;

import java.io.File;

/**
 * 图片压缩执行任务
 */
final class ForumEditImageCompressTask implements Runnable {
    final ForumEditFragment fragment;
    final Uri uri;

    ForumEditImageCompressTask(ForumEditFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        StatLogger.log("start image compress in task: " + uri.getPath());
        File thumbCacheDir = ImageCompressUtil.getCompressDir(BrivoViaClientApplication.getInstance());
        String compressedPath = ImageCompressUtil.compress(BrivoViaClientApplication.getInstance(), uri, thumbCacheDir, ImageCompressUtil.DEFAULT_CONFIG);
        // A null path means compression produced no file, so nothing is queued and the image gets
        // no compressed entry and adds nothing to the size.
        if (compressedPath != null) {
            final Uri compressedUri = Uri.fromFile(new File(compressedPath));
            TaskExecutor.execute(new ForumEditImageCompressDoneTask(this, "ForumEditFragment[addImgCompressTask#run]", TaskPriority.DEFAULT, compressedUri));
        }
    }
}
