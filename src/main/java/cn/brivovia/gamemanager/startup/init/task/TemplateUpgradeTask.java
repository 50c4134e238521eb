/*
 * Handles the server's reply to a template upgrade check as a background task: it unpacks the
 * template info from the reply bundle, starts a download into .latest_template.zip.tmp in the
 * files directory when an upgrade is offered, and records the owner's last check time in
 * preferences.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.HtmlTemplateResult;
import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.network.net.operation.HtmlTemplateOperation;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;

import java.io.File;

final class TemplateUpgradeTask extends PriorityTask {

    final HtmlTemplateInitTask owner;
    final Bundle response;

    TemplateUpgradeTask(HtmlTemplateInitTask owner, int taskType, Bundle response) {
        super(taskType);
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        if (response != null) {
            // The bundle must use the class loader of HtmlTemplateResult, or unmarshalling the
            // parcelable may fail to find the class.
            response.setClassLoader(HtmlTemplateResult.class.getClassLoader());
            HtmlTemplateResult templateInfo = response.getParcelable(HtmlTemplateOperation.bundleKeyTemplateInfos);
            if (templateInfo != null) {
                try {
                    if (templateInfo.upgrade) {
                        File file = new File(
                            BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath() +
                                "/" +
                                ".latest_template.zip.tmp");
                        // The stream from openFileOutput and the File handed to the callback both
                        // point at the same .tmp path in the files directory.
                        ApiRequestHelper.download(
                            templateInfo.url,
                            BrivoViaClientApplication.getInstance().openFileOutput(".latest_template.zip.tmp", 0),
                            3,
                            new TemplateDownloadCallback(
                                this,
                                file
                            )
                        );
                    }
                    // Written whether or not an upgrade was offered, but skipped if the download
                    // call throws; checkTemplateUpdate runs an unforced check only while this
                    // value is 0.
                    PrefManager.getInstance().getPrefs().putLong("pref_template_update_last_check_time", owner.lastCheckTime);
                } catch (Exception ex) {
                    StatLogger.error(ex);
                }
            }
        }
    }
}
