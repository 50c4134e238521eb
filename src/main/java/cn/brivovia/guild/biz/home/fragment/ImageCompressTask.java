/*
 * Compresses one image picked in the module editor into the compress cache directory. It then
 * queues an ImageCompressCallback at normal priority with the URI of the new file so that the
 * result is recorded. If compress returns null, nothing is queued, and that image never enters
 * compressedImageMap or the size total.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.net.Uri;

import java.io.File;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ImageCompressUtil;

final class ImageCompressTask implements Runnable {
    final ModuleEditFragment fragment;
    final Uri uri;

    ImageCompressTask(ModuleEditFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        StatLogger.debug("start image compress in task: " + uri.getPath(), new Object[0]);
        File cacheDir = ImageCompressUtil.getCompressDir(fragment.getActivity());
        String compressedPath = ImageCompressUtil.compress(fragment.getActivity(), uri, cacheDir, ImageCompressUtil.DEFAULT_CONFIG);
        if (compressedPath != null) {
            Uri compressedUri = Uri.fromFile(new File(compressedPath));
            TaskExecutor.execute(new ImageCompressCallback(this, "ModuleEditFragment[addImgCompressTask]", TaskPriority.NORMAL, compressedUri));
        }
    }
}
