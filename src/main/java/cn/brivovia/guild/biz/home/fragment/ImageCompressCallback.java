/*
 * Second step of background compression: it records the compressed file against its source URI in
 * compressedImageMap, adds the file's byte length to totalImageSize, and passes the new total to
 * updateTotalSize.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.net.Uri;

import java.io.File;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.stat.log.StatLogger;

final class ImageCompressCallback extends PriorityTask {
    final ImageCompressTask task;
    final Uri compressedUri;

    ImageCompressCallback(ImageCompressTask task, String s, int i, Uri uri) {
        super(s, i);
        this.task = task;
        compressedUri = uri;
    }

    @Override
    public final void run() {
        StatLogger.debug("end image compress: " + compressedUri.getPath(), new Object[0]);
        task.fragment.compressedImageMap.put(task.uri, compressedUri);
        // File.length() returns 0 for a missing file, so in that case the total does not change.
        task.fragment.totalImageSize = task.fragment.totalImageSize + new File(compressedUri.getPath()).length();
        task.fragment.updateTotalSize(task.fragment.totalImageSize);
    }
}
