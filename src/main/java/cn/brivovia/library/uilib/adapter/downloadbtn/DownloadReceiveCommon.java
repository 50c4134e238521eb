/*
 * Applies a download or install event to the matching item of a download-button list and queues
 * the UI refresh. Three entry points take a DownloadRecord, a Bundle or a DownloadEventData. Each
 * pulls out the game id and package name and hands them to updateAdapter. updateAdapter finds the
 * item wrapper in the caller's map under AppUtils.combine(gameId, pkgName), copies the event's
 * fields into that wrapper's record and queues a task. updateForExtracting does the same for
 * extraction progress. findHolder picks the task kind: a row that is on screen gets a
 * bind-and-notify task, and any other item gets only a notify task.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.content.Context;
import android.os.Bundle;
import android.widget.AbsListView;

import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.main.adapter.GameGridAdapter;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.AppUtils;

import java.util.Map;

public final class DownloadReceiveCommon {
    /**
     * A null record returns false and changes nothing. Otherwise the record supplies its own
     * gameId and pkgName as the lookup key.
     */
    public static boolean updateByRecord(DownloadRecord downloadRecord, Map<String, DownLoadItemDataWrapper> map, DownloadButtonAdapter downloadButtonAdapter, AbsListView absListView, Context context, int position) {
        return (downloadRecord == null ? false : updateAdapter(downloadRecord, map, downloadButtonAdapter, absListView, context, downloadRecord.gameId, downloadRecord.pkgName, position));
    }

    /**
     * The key comes from the bundle's "gameId" and "pkgName" entries. A missing "gameId" reads as
     * 0 under Bundle.getInt, so the lookup then uses game id 0.
     */
    public static boolean updateByBundle(Bundle bundle, Map<String, DownLoadItemDataWrapper> map, DownloadButtonAdapter downloadButtonAdapter, AbsListView absListView, Context context, int position) {
        return (bundle == null ? false : updateAdapter(bundle, map, downloadButtonAdapter, absListView, context, bundle.getInt("gameId"), bundle.getString("pkgName"), position));
    }

    /**
     * The key comes from the event's nested downloadRecord. updateAdapter later copies the byte
     * counts and speed from the event itself.
     */
    public static boolean updateByEventData(DownloadEventData downloadEventData, Map<String, DownLoadItemDataWrapper> map, DownloadButtonAdapter downloadButtonAdapter, AbsListView absListView, Context context, int position) {
        return (downloadEventData == null ? false : updateAdapter(downloadEventData, map, downloadButtonAdapter, absListView, context, downloadEventData.downloadRecord.gameId, downloadEventData.downloadRecord.pkgName, position));
    }

    /**
     * Returns true only when the item's row is visible and a bind task was queued. False covers
     * two cases: nothing changed (unknown key, no record, or a blocked event), or the change was
     * stored but is shown only through a queued full notify.
     */
    public static boolean updateAdapter(Object data, Map<String, DownLoadItemDataWrapper> map, DownloadButtonAdapter downloadButtonAdapter, AbsListView absListView, Context context, int gameId, String pkgName, int position) {
        boolean isRecord;
        boolean isBundle;
        boolean isInstalledInfo;
        // Starts true and is cleared only for data of none of the four known types. The earlier
        // flags still take precedence, because isEventData is tested last.
        boolean isEventData = true;
        if (data instanceof DownloadRecord) {
            isRecord = true;
            isBundle = false;
            isInstalledInfo = false;
        } else if (data instanceof Bundle) {
            isRecord = false;
            isBundle = true;
            isInstalledInfo = false;
        } else if (data instanceof InstalledGameInfo) {
            isRecord = false;
            isBundle = false;
            isInstalledInfo = true;
        } else {
            // Data of any other type leaves all four flags false. The stored record is then left
            // as is, but the flags below are still reset and a refresh is queued.
            if (!(data instanceof DownloadEventData)) {
                isEventData = false;
            }
            isRecord = false;
            isInstalledInfo = false;
            isBundle = false;
        }
        // An item missing from the map stops here, before any record or flag is touched.
        DownLoadItemDataWrapper downLoadItemDataWrapper = map.get(AppUtils.combine(gameId, pkgName));
        if (downLoadItemDataWrapper == null) {
            return false;
        }
        // Gives the wrapper one chance to fill in a missing record. If the record is still null
        // after that, nothing is updated.
        if (downLoadItemDataWrapper.getDownloadRecord() == null) {
            downLoadItemDataWrapper.checkDownloadRecord();
        }
        DownloadRecord downloadRecord = downLoadItemDataWrapper.getDownloadRecord();
        if (downloadRecord == null) {
            return false;
        }
        // The bundle is stored whole on the wrapper, where the bind tasks later read it, and the
        // record's errorState becomes 300.
        if (isBundle) {
            downLoadItemDataWrapper.setBundleData((Bundle) data);
            downloadRecord.errorState = 300;
        } else if (isRecord) {
            // A full record copies only its download state, error state and destination path. The
            // byte counts already on the stored record are kept.
            DownloadRecord record = (DownloadRecord) data;
            downloadRecord.downloadState = record.downloadState;
            downloadRecord.errorState = record.errorState;
            downloadRecord.appDestPath = record.appDestPath;
        } else if (isInstalledInfo) {
            // Installed-game info sets the fixed values 3 and 100, whatever the info object
            // contains.
            downloadRecord.downloadState = 3;
            downloadRecord.errorState = 100;
        } else if (isEventData) {
            DownloadEventData downloadEventData = (DownloadEventData) data;
            // An incoming state of 1 cannot overwrite a stored state of 3. Stored 3 with incoming
            // 1 returns false, leaves the record untouched and queues no task. Stored 2 with
            // incoming 1 is applied.
            if (downloadRecord.downloadState == 3 && downloadEventData.downloadRecord.downloadState == 1) {
                return false;
            }
            downloadRecord.downloadState = downloadEventData.downloadRecord.downloadState;
            downloadRecord.errorState = downloadEventData.downloadRecord.errorState;
            // Byte counts and speed come from the event's own fields, not from its nested record.
            downloadRecord.downloadedBytes = downloadEventData.downloadedBytes;
            downloadRecord.fileLength = downloadEventData.fileLength;
            downLoadItemDataWrapper.setCurSpeed(downloadEventData.speed);
        }
        // Every data kind reaches this point, installed-game info included, so both flags end up
        // false after any lookup that found a record.
        downLoadItemDataWrapper.setInstalled(false);
        downLoadItemDataWrapper.setNeedUpgrade(false);
        DownloadButtonViewHolder findHolder = findHolder(downLoadItemDataWrapper, downloadButtonAdapter, absListView);
        // Raised before either task is queued, so the wrapper carries it whichever path follows.
        downLoadItemDataWrapper.setNeedAnimation(true);
        if (findHolder != null) {
            TaskExecutor.execute(new UpdateAdapterBaseTask("DownloadReceiveCommon[updateAdapterBase1]", TaskPriority.UI, downloadButtonAdapter, context, findHolder, downLoadItemDataWrapper, position));
            return true;
        }
        // Row off screen: the updated wrapper is shown only through a full notify, and the method
        // still reports false.
        TaskExecutor.execute(new NotifyAdapterTask("DownloadReceiveCommon[updateAdapterBase2]", TaskPriority.UI, downloadButtonAdapter));
        return false;
    }

    /**
     * The bundle must carry a "download_record" parcel. Its gameId and pkgName form the map key.
     */
    public static boolean updateForExtracting(Bundle bundle, Map<String, DownLoadItemDataWrapper> map, DownloadButtonAdapter downloadButtonAdapter, AbsListView absListView, Context context, int position) {
        if (bundle == null) {
            return false;
        }
        DownloadRecord downloadRecord = (DownloadRecord) bundle.getParcelable("download_record");
        int progress = bundle.getInt("progress");
        long zipFileLength = bundle.getLong("zipFileLength");
        DownLoadItemDataWrapper downLoadItemDataWrapper = map.get(AppUtils.combine(downloadRecord.gameId, downloadRecord.pkgName));
        if (downLoadItemDataWrapper == null) {
            return false;
        }
        // Unlike updateAdapter, this replaces the wrapper's record with the bundle's record and
        // forces it to state 6. The extraction progress and zip length are stored beside it.
        downloadRecord.downloadState = 6;
        downLoadItemDataWrapper.setDownloadRecord(downloadRecord);
        downLoadItemDataWrapper.setExtractingProgress(progress);
        downLoadItemDataWrapper.setZipFileLength(zipFileLength);
        DownloadButtonViewHolder findHolder = findHolder(downLoadItemDataWrapper, downloadButtonAdapter, absListView);
        // The return value follows the same rule as updateAdapter: true only when a visible row
        // received a bind task.
        if (findHolder != null) {
            TaskExecutor.execute(new ExtractingUpdateTask("DownloadReceiveCommon[updateAdapterForExtracting1]", TaskPriority.UI, downloadButtonAdapter, downLoadItemDataWrapper, context, findHolder, position));
            return true;
        }
        TaskExecutor.execute(new ExtractingNotifyTask("DownloadReceiveCommon[updateAdapterForExtracting2]", TaskPriority.UI, downloadButtonAdapter));
        return false;
    }

    // Returns the holder of the item's row, or null when the row is not currently visible.
    public static DownloadButtonViewHolder findHolder(DownLoadItemDataWrapper downLoadItemDataWrapper, DownloadButtonAdapter downloadButtonAdapter, AbsListView absListView) {
        int indexOf;
        // Only the two known adapter types expose their item lists. Any other adapter gives null,
        // which sends callers down the notify-only path.
        if (downloadButtonAdapter instanceof GameGridAdapter) {
            // indexOf matches by equals, so the wrapper must be held in the adapter's list. An
            // absent wrapper gives -1, which lies below any first visible position of 0 or more.
            indexOf = ((GameGridAdapter) downloadButtonAdapter).getItems().indexOf(downLoadItemDataWrapper);
        } else if (!(downloadButtonAdapter instanceof DownloadListAdapter)) {
            return null;
        } else {
            indexOf = ((DownloadListAdapter) downloadButtonAdapter).items.indexOf(downLoadItemDataWrapper);
        }
        int firstVisiblePosition = absListView.getFirstVisiblePosition();
        if (indexOf < firstVisiblePosition || indexOf > absListView.getLastVisiblePosition()) {
            return null;
        }
        // Child views are counted from the first visible row: with first visible position 10 and
        // index 12, child 2 is read. That view's tag must hold its DownloadButtonViewHolder for
        // the cast to succeed.
        return (DownloadButtonViewHolder) absListView.getChildAt(indexOf - firstVisiblePosition).getTag();
    }
}
