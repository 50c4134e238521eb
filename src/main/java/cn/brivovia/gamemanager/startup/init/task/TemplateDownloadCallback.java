/*
 * Handles the end of an HTML template package download. On success the temp file is renamed to
 * .latest_template.zip in the files directory, and the background-upgrade form stops there. The
 * interactive form unpacks the package into tmp_template and swaps it in for the current template
 * directory. It then reloads the URL mapping, closes the loading dialog and shows a toast. On
 * failure the temp file is deleted.
 */
package cn.brivovia.gamemanager.startup.init.task;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.component.browser.UrlRewriter;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.archive.TarGzipUtils;
import cn.brivovia.library.util.zip.ZipUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

final class TemplateDownloadCallback implements ApiRequestHelper.DownloadCallback {
    /** null for the background upgrade, which only stores the package for the next start */
    final TemplateDownloadTask task;
    final File downloadFile;

    TemplateDownloadCallback(TemplateDownloadTask task, File downloadFile) {
        this.task = task;
        this.downloadFile = downloadFile;
    }

    /**
     * The owner argument is not stored; this form always leaves task null.
     */
    TemplateDownloadCallback(TemplateUpgradeTask owner, File tempFile) {
        this.task = null;
        this.downloadFile = tempFile;
    }

    @Override
    public final void onProgress(long totalSize, long downloadSize) {

    }

    @Override
    public final void onSuccess() {

        this.downloadFile.renameTo(new File(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath() + "/.latest_template.zip"));
        if (task == null) {
            return;
        }

        InputStream is = null;
        try {
            is = BrivoViaClientApplication.getInstance().openFileInput(".latest_template.zip");
            File targetDir = new File(PageRouter.getHtmlDirPath(BrivoViaClientApplication.getInstance()));

            File tmpDir = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "tmp_template");

            BufferedInputStream bis = new BufferedInputStream(is);
            // 此处通过两个字节是否是 gzip 头部来区分当前模板包压缩方式
            bis.mark(2);
            // mark(2) and reset() let the extractor read the header bytes again. The two bytes are
            // combined low byte first: 0x1f then 0x8b gives 0x8b1f, which equals GZIP_MAGIC, so
            // the tar.gz path runs. Anything else is unpacked as zip.
            int magic = bis.read() & 0xff | ((bis.read() << 8) & 0xff00);
            bis.reset();

            if (magic == GZIPInputStream.GZIP_MAGIC) {
                TarGzipUtils.extract(bis, tmpDir);
            } else {
                ZipUtils.unzipStream(bis, tmpDir);
            }

            is.close();

            // The old directory is moved aside to a ".to_be_deleted" sibling before the new one is
            // moved in. If a leftover still holds that name, the leftover is queued for deletion
            // and a timestamped name is used instead.
            File tmpFile = new File(targetDir.getAbsolutePath() + ".to_be_deleted");
            if (tmpFile.exists()) {
                TaskExecutor.execute(new DeleteFileTask(TaskPriority.IO, TaskPriorityLevel.LOWER, tmpFile));
                tmpFile = new File(targetDir.getAbsolutePath() + ".to_be_deleted." + System.currentTimeMillis());
            }
            if (targetDir.exists()) {
                // A failed rename throws, and the catch then closes the stream, dismisses the
                // dialog and reports failure without touching the mapping.
                if (!targetDir.renameTo(tmpFile)) {
                    throw new IOException("Cannot move old templates: " + targetDir);
                }
                TaskExecutor.execute(new DeleteFileTask(TaskPriority.IO, TaskPriorityLevel.LOWER, tmpFile));
            }
            if (!tmpDir.renameTo(targetDir)) {
                throw new IOException("Cannot move new templates: " + tmpDir);
            }

            //更新map文件
            UrlRewriter wrapper = UrlRewriter.getInstance();
            // Resets UrlRewriter's private mapping fields by reflection and re-reads
            // urlmapping.conf from the new directory. A renamed or missing member throws and ends
            // in the catch as a failed update.
            Class cls = wrapper.getClass();
            Field field = cls.getDeclaredField("mUrlMappingMap");
            field.setAccessible(true);
            field.set(wrapper, new HashMap<String, String>());
            field = cls.getDeclaredField("mUrlAliasPatternList");
            field.setAccessible(true);
            field.set(wrapper, new ArrayList<>());
            Method method = cls.getDeclaredMethod("initMappingConfigurations", String.class);
            method.setAccessible(true);
            method.invoke(wrapper, PageRouter.getHtmlDirPath(BrivoViaClientApplication.getInstance()) + "/conf/urlmapping.conf");

            // Marks the template init task as not needing another check.
            HtmlTemplateInitTask.getInstance().needsCheck = false;

            LoadingDialogs.dismiss(task.callback);

            ToastUtil.show("H5资源包更新成功!");

        } catch (Exception e) {
            ToastUtil.closeQuietly(is);
            LoadingDialogs.dismiss(task.callback);
            ToastUtil.show("H5资源包更新失败");
        }
    }

    @Override
    public final void onFailed() {
        if (task != null) {
            LoadingDialogs.dismiss(task.callback);
            ToastUtil.show("H5资源包下载失败");
        }
        downloadFile.delete();
    }
}
