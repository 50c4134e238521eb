/*
 * Follow-up task run after one image is compressed. It records the original-to-compressed URI
 * mapping in the fragment and adds the compressed file's size to the running total passed to
 * updateImageSize.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;

import java.io.File;

/**
 * 图片压缩完成任务
 */
final class ForumEditImageCompressDoneTask extends PriorityTask {
    final ForumEditImageCompressTask task;
    final Uri uri;

    ForumEditImageCompressDoneTask(ForumEditImageCompressTask task, String name, int priority, Uri uri) {
        super(name, priority);
        this.task = task;
        this.uri = uri;
    }

    @Override
    public final void run() {
        StatLogger.log("end image compress: " + uri.getPath());
        // 压缩文件信息
        task.fragment.compressedImages.put(task.uri, uri);
        // 压缩后文件大小相加
        task.fragment.compressedSize += (new File(uri.getPath())).length();
        task.fragment.updateImageSize(task.fragment.compressedSize);
    }
}
