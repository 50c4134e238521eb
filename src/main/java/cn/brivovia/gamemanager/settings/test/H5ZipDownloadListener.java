/*
 * Takes a resource-package URL from its field, stores it under the H5 zip URL key, and starts a
 * background download task that is handed a loading dialog. The dialog is shown before the task is
 * queued, so the task receives a dialog that is already visible.
 */
package cn.brivovia.gamemanager.settings.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.gamemanager.startup.init.task.TemplateDownloadTask;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.generic.LoadingDialog;

final class H5ZipDownloadListener implements View.OnClickListener {
    final TestPage page;
    final EditText editText;

    H5ZipDownloadListener(TestPage testPage, EditText editText) {
        this.page = testPage;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        String url = this.editText.getText().toString();
        // Only empty text skips the work; the text is not trimmed, so whitespace-only input
        // continues.
        if (!TextUtils.isEmpty(url)) {
            // A bare file name is resolved against the preview file server
            if (!url.startsWith("http")) {
                url = "http://preview-files.example/files/" + url;
            }
            this.page.dataStorage.putString("key_h5_html_zip_url", url);
            LoadingDialog dialog = LoadingDialogs.create(this.page.getActivity(), "正在下载H5资源包...");
            LoadingDialogs.show(dialog);
            TaskExecutor.execute(new TemplateDownloadTask(TaskPriority.NORMAL, TaskPriorityLevel.LOWER, url, dialog));
        }
    }
}
