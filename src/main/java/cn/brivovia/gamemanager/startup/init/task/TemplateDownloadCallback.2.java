package cn.brivovia.gamemanager.startup.init.task;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.http.ApiRequestHelper;

import java.io.File;

final class TemplateDownloadCallback implements ApiRequestHelper.DownloadCallback {
    final TemplateUpgradeTask owner;
    final File tempFile;

    TemplateDownloadCallback(TemplateUpgradeTask owner, File tempFile) {
        this.owner = owner;
        this.tempFile = tempFile;
    }

    @Override
    public final void onProgress(final long progress, final long total) {
    }

    @Override
    public final void onSuccess() {
        File file = new File(
            BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + ".latest_template.zip");
        tempFile.renameTo(file);
    }

    @Override
    public final void onFailed() {
        tempFile.delete();
    }
}
