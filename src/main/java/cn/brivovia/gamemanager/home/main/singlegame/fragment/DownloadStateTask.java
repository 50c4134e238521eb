/*
 * Runs on a background executor after a successful request and refreshes the download state of the
 * game-list sections before the list is shown. For each IndexGameListData entry that has wrappers,
 * it reads both record maps from DownloadRecordDao and lets DownloadUtils attach the matching
 * record to each wrapper. It then posts an AdapterUpdateTask to the UI thread, and that task
 * reaches the fragment through this task's fragment field.
 */
package cn.brivovia.gamemanager.home.main.singlegame.fragment;

import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class DownloadStateTask extends PriorityTask {
    final SingleGameFragment fragment;

    DownloadStateTask(SingleGameFragment fragment, int taskPriority, TaskPriorityLevel priority) {
        super(taskPriority, priority);
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Reads gameDataList once, since a later refresh result may replace it with null before
        // this task runs.
        List<SingleGameData> gameDataList = fragment.gameDataList;
        // A null list iterates as empty, and the UI task below is still posted.
        for (SingleGameData gameData : gameDataList != null ? gameDataList : new ArrayList<SingleGameData>()) {
            if (gameData.data instanceof IndexGameListData) {
                IndexGameListData gameListData = (IndexGameListData) gameData.data;
                List<DownLoadItemDataWrapper> dataWrapperList = gameListData.dataWrapperList;
                if (dataWrapperList == null) {
                    new ArrayList();
                } else {
                    // Both maps are read again for each game-list entry, so each entry is matched
                    // against the records as they stand when it is processed.
                    DownloadRecordDao recordDao = InstanceCache.getOrCreate(DownloadRecordDao.class);
                    HashMap<String, DownloadRecord> stringDownloadRecordHashMap = recordDao.getDownloadRecords();
                    HashMap<String, DownloadRecord> hashMapForAllPubTask = recordDao.getExtraRecords();

                    for (DownLoadItemDataWrapper dataWrapper : dataWrapperList) {
                        // Clears the wrapper's earlier record before it is looked up again in the
                        // two maps.
                        dataWrapper.setDownloadRecord(null);
                        DownloadUtils.applyDownloadRecord(dataWrapper, stringDownloadRecordHashMap, hashMapForAllPubTask);
                    }
                }
            }
        }
        // Posted unconditionally, so even a pass with nothing to update still leads to the adapter
        // rebuild and the end of the refresh.
        TaskExecutor.runOnUiThread(new AdapterUpdateTask(this, "SingleGameFragment[onRequestFinished#run]", TaskPriority.UI));
    }
}
