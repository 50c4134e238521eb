/*
 * Async task that downloads an upgrade APK into the app's upgrade directory in the background.
 * Back on the main thread, it closes the progress dialog and then either launches the package
 * installer or shows a failure toast. The file field links the two steps: the background step
 * creates it and the result step hands it to the installer.
 */
package cn.brivovia.gamemanager.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.NgAsyncTask;
import cn.brivovia.library.uilib.generic.DownloadProgressDialog;
import cn.brivovia.library.util.AppUtils;

import java.io.File;

import jiuyou.lt.R;

public final class UpgradeDownloadTask extends NgAsyncTask {

    private Activity activity;
    private DownloadProgressDialog dialog;
    private File apkFile;

    public UpgradeDownloadTask(Activity activity, DownloadProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        // args must be a String array whose first element is the download URL, or the cast throws
        // before the try block.
        String url = ((String[]) args)[0];

        Boolean downloaded;
        try {
            apkFile = new File(AppUtils.getUpgradeDir(activity), "_" + "upgrade.apk");
            downloaded = ApiRequestHelper.downloadToFile(url, apkFile, new DownloadProgressListener(this));
        } catch (Exception e) {
            StatLogger.logError(e);
            // Any exception counts as a failed download, so the failure toast path handles it.
            downloaded = false;
        }

        return downloaded;
    }

    @Override
    public final void onProgressUpdate(Object[] args) {
        Long[] values = (Long[]) args;
        // Values are shown as percentages; 42 sets the bar to 42 and the text to "42%".
        dialog.progressBar.setProgress(values[0].intValue());
        dialog.progressText.setText(values[0] + "%");
    }

    @Override
    public final void onPostExecute(Object result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if ((Boolean) result) {
            activity.finish();
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile)
                    : Uri.fromFile(apkFile);
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setDataAndType(uri, "application/vnd.android.package-archive");
            // GRANT_READ_URI_PERMISSION lets the installer read the content URI, and NEW_TASK
            // starts it in its own task.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(it);
            } catch (Exception e) {
                StatLogger.logError(e);
            }
        } else {
            // Reached when the download returned false or threw.
            Toast.makeText(activity, R.string.upgrade_download_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
