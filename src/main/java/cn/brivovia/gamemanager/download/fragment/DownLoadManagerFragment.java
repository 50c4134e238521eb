/*
 * Shows the list of download records and keeps it in step with download and package events.
 * onCreateContent installs an empty DownloadListAdapter and starts LoadDownloadsTask, which wraps
 * every stored DownloadRecord off the UI thread; onPostExecute then swaps in a new adapter and key
 * map. From then on, onNotify updates the shared downloadItems map and the adapter, mostly through
 * DownloadReceiveCommon helpers. Every row is keyed by AppUtils.combine(gameId, pkgName). Changes
 * to the row count are broadcast as base_biz_my_games_download_app_count.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.NgAsyncTask;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonAdapter;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadListAdapter;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadReceiveCommon;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.expandable.ActionSlideExpandableListView;
import cn.brivovia.library.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

/**
 * 下载管理。
 *
 */
@EventSubscriber(value = {
        "base_biz_download_event_new_download_task",
        "base_biz_download_event_prepare",
        "base_biz_download_event_receive_file_length",
        "base_biz_download_event_pause",
        "base_biz_download_event_resume",
        "base_biz_download_event_cancel",
        "base_biz_download_event_complete",
        "base_biz_download_event_error",
        "base_biz_download_event_icon_downloaded",
        "base_biz_download_event_progress_update",
        "base_biz_download_event_pending",
        "base_biz_delete_download_record_complete",
        "base_biz_package_installed",
        "base_biz_package_start_silent_install",
        "base_biz_package_start_extracting_data_package",
        "base_biz_package_extracting_data_package",
        "base_biz_package_clear_installing_or_extracting_state",
        "base_biz_download_event_retry",
        "base_biz_download_event_queue",
        "base_biz_download_event_stop"})
@StatTag(value = "游戏下载管理")
public class DownLoadManagerFragment extends BizSubFragmentWraper {

    // Starts as the empty adapter from onCreateContent and is replaced when LoadDownloadsTask
    // returns at least one row.
    private DownloadListAdapter adapter;

    private ActionSlideExpandableListView listView;

    // Maps the combined gameId/pkgName key to the wrapper shown in adapter. Additions and removals
    // change both, so the two must hold the same rows.
    private Map<String, DownLoadItemDataWrapper> downloadItems = new HashMap<>();

    // Passed to every DownloadReceiveCommon call; it is MODE_EDIT from onCreateContent on.
    private int displayMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutMode = 1;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.main_my_games_download_manager_page);

        listView = (ActionSlideExpandableListView) findViewById(R.id.lvDownloaded);
        displayMode = DownloadListAdapter.MODE_EDIT;
        adapter = new DownloadListAdapter(new ArrayList<DownLoadItemDataWrapper>(), getActivity());
        listView.setAdapter(adapter);

        // Loads stored records in the background. The list stays empty until onPostExecute
        // installs the loaded adapter.
        new LoadDownloadsTask().execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void bindToolBar(ToolBarController toolBar) {
        // do nothing
    }

    // Shows the list when the adapter has rows, otherwise the empty-download tip. It is called
    // after each step that can add or remove rows.
    private void updateEmptyState() {
        if (adapter.getCount() > 0) {
            stateView.showContent();
        } else {
            // 提示无下载
            stateView.showEmpty(mApp.getString(R.string.download_manger_empty_tips));
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        // A new task adds a row only if its key is not mapped yet. An existing wrapper only gains
        // the record if it had none.
        if ("base_biz_download_event_new_download_task".equals(notification.id)) {
            DownloadRecord dbRecord = notification.bundle
                    .getParcelable("download_record");
            DownLoadItemDataWrapper wrapper = downloadItems.get(
                    AppUtils.combine(dbRecord.gameId, dbRecord.pkgName));
            wrapper = getOrCreateWrapper(dbRecord, wrapper);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } else if ("base_biz_download_event_receive_file_length".equals(notification.id)
                || "base_biz_download_event_resume".equals(notification.id)
                || "base_biz_download_event_progress_update".equals(notification.id)) {
            DownloadEventData eventData = notification.bundle
                    .getParcelable("download_event_data");
            // Progress-type events carry a DownloadEventData rather than a full record, so they go
            // through updateByEventData.
            DownloadReceiveCommon.updateByEventData(
                    eventData,
                    downloadItems, adapter, listView, mApp, displayMode);
        } else if ("base_biz_download_event_pause".equals(notification.id)
                || "base_biz_download_event_complete".equals(notification.id)
                || "base_biz_download_event_error".equals(notification.id)
                || "base_biz_package_start_extracting_data_package".equals(notification.id)
                || "base_biz_download_event_pending".equals(notification.id)
                || "base_biz_download_event_queue".equals(notification.id)
                || "base_biz_download_event_stop".equals(notification.id)
                || "base_biz_download_event_prepare".equals(notification.id)) {
            // These state changes carry the whole DownloadRecord and are applied through
            // updateByRecord.
            DownloadRecord downloadRecord = notification.bundle
                    .getParcelable("download_record");
            DownloadReceiveCommon.updateByRecord(downloadRecord,
                    downloadItems, adapter, listView, mApp, displayMode);
        } else if ("base_biz_download_event_cancel".equals(notification.id)
                || "base_biz_delete_download_record_complete".equals(notification.id)) {
            // Cancel and finished deletion both remove the row and its map entry, but only when
            // the key is mapped.
            Parcelable record = notification.bundle
                    .getParcelable("download_record");
            Map<String, DownLoadItemDataWrapper> items = downloadItems;
            DownloadButtonAdapter buttonAdapter = adapter;
            DownloadRecord downloadRecord = (DownloadRecord) record;
            String key = AppUtils.combine(downloadRecord.gameId, downloadRecord.pkgName);
            DownLoadItemDataWrapper wrapper = items.get(key);
            if (wrapper != null) {
                // Only a DownloadListAdapter has removeItem; the map entry is removed either way.
                if (buttonAdapter instanceof DownloadListAdapter) {
                    ((DownloadListAdapter) buttonAdapter).removeItem(wrapper);
                }
                items.remove(key);
                buttonAdapter.notifyDataSetChanged();
            }
            // Any expanded row is collapsed even when no row was removed.
            listView.collapse();

            // Only a cancel re-broadcasts the row count here; a finished record deletion does not.
            if ("base_biz_download_event_cancel".equals(notification.id)) {
                notifyDownloadCount();
            }
            updateEmptyState();


        } else if ("base_biz_download_event_icon_downloaded".equals(notification.id)) {
            DownloadRecord dbRecord = notification.bundle
                    .getParcelable("download_record");
            DownLoadItemDataWrapper wrapper = downloadItems.get(
                    AppUtils.combine(dbRecord.gameId, dbRecord.pkgName));
            wrapper = getOrCreateWrapper(dbRecord, wrapper);
            // getOrCreateWrapper may add the row first. The icon path is copied and the list
            // redrawn only when findHolder finds a holder for the wrapper.
            if (DownloadReceiveCommon.findHolder(wrapper, adapter, listView) != null) {
                wrapper.getDownloadRecord().appIconDestPath = dbRecord.appIconDestPath;

                adapter.notifyDataSetChanged();
            }
        } else if ("base_biz_package_installed".equals(notification.id)) {
            InstalledGameInfo installedGameInfo = notification.bundle
                    .getParcelable("installed_game_info");
            if (installedGameInfo != null) {
                DownloadReceiveCommon.updateAdapter(
                        installedGameInfo,
                        downloadItems, adapter, listView, mApp,
                        installedGameInfo.gameId, installedGameInfo.packageName, displayMode);
            }
        } else if ("base_biz_package_start_silent_install".equals(notification.id)) {
            // A started silent install marks a mapped row as not installed with state 5; unmapped
            // keys are ignored.
            DownloadRecord dbRecord = notification.bundle
                    .getParcelable("download_record");
            String key = AppUtils.combine(dbRecord.gameId, dbRecord.pkgName);
            DownLoadItemDataWrapper wrapper = downloadItems.get(key);
            if (wrapper != null) {
                wrapper.setInstalled(false);
                wrapper.setDownloadState(5);
                adapter.notifyDataSetChanged();
            }
        } else if ("base_biz_package_extracting_data_package".equals(notification.id)) {
            DownloadReceiveCommon.updateForExtracting(
                    notification.bundle,
                    downloadItems, adapter, listView, mApp, displayMode);

        } else if ("base_biz_package_clear_installing_or_extracting_state".equals(notification.id)) {
            // Clearing the install or extract state resets a mapped row to state 3, not installed,
            // with extracting progress 0.
            DownloadRecord record = notification.bundle
                    .getParcelable("download_record");
            String key = AppUtils.combine(record.gameId, record.pkgName);
            DownLoadItemDataWrapper wrapper = downloadItems.get(key);
            if (wrapper != null) {
                wrapper.setInstalled(false);
                wrapper.setDownloadState(3);
                wrapper.setExtractingProgress(0);
                adapter.notifyDataSetChanged();
            }
        } else if ("base_biz_download_event_retry".equals(notification.id)) {
            DownloadReceiveCommon.updateByBundle(notification.bundle,
                    downloadItems, adapter, listView, mApp, displayMode);
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        listView.setSelection(0);
    }

    // Returns the mapped wrapper, filling in its record if it had none. Otherwise it wraps
    // dbRecord, appends it to the adapter, broadcasts the count and maps it. The broadcast reads
    // adapter.getCount, so it already counts the new row even though the map entry is added after
    // it.
    private DownLoadItemDataWrapper getOrCreateWrapper(DownloadRecord dbRecord, DownLoadItemDataWrapper wrapper) {
        if (wrapper != null) {
            if (wrapper.getDownloadRecord() == null) {
                wrapper.setDownloadRecord(dbRecord);
            }
        } else {
            wrapper = DownLoadItemDataWrapper.wrapper(dbRecord);
            adapter.addItem(wrapper);

            notifyDownloadCount();
            downloadItems.put(AppUtils.combine(dbRecord.gameId, dbRecord.pkgName), wrapper);
        }
        return wrapper;
    }

    // Broadcasts the adapter's current row count; for example, 3 rows send count=3.
    private void notifyDownloadCount() {
        Bundle data = new Bundle();
        data.putInt("count", adapter.getCount());

        Notification2 notification = Notification2
                .create("base_biz_my_games_download_app_count",
                        data);
        Framework.getInstance().getNavigator().sendNotification(notification);
    }

    final class LoadDownloadsTask extends NgAsyncTask {

        /**
         * Built in doInBackground; the fragment's map is replaced by it only in onPostExecute, on
         * the UI thread.
         */
        private Map<String, DownLoadItemDataWrapper> loadedItems;

        @Override
        public final Object doInBackground(Object[] params) {

            Map<String, DownLoadItemDataWrapper> cachedItems = null;

            List<DownLoadItemDataWrapper> wrappers = new ArrayList<>();

            if (cachedItems == null) {
                // 从数据库加载记录
                Map<Integer, DownloadRecord> records = InstanceCache.getOrCreate(DownloadRecordDao.class)
                        .getAll()
                ;
                // Each stored record gets its own wrapper; the DAO map's integer keys are not
                // used.
                for (DownloadRecord r : records.values()) {
                    wrappers.add(DownLoadItemDataWrapper.wrapper(r));
                }
            } else {
                // 直接将原来的项取出来
                for (DownLoadItemDataWrapper wrapper : cachedItems.values()) {
                    wrappers.add(wrapper);
                }
            }


            // The keyed map is built from the list attachDownloadRecords returns, not from the one
            // passed in.
            wrappers = DownloadUtils.attachDownloadRecords(wrappers);

            // 更新数据的同时，还需要将新增的记录加入到缓存的Map中
            loadedItems = new HashMap<>();
            // Wrappers with the same gameId/pkgName key leave only the last one in the map, while
            // the list keeps all of them.
            for (DownLoadItemDataWrapper w : wrappers) {
                loadedItems.put(
                        AppUtils.combine(w.getGameId(), w.getPkgName()), w);
            }
            return wrappers;
        }

        @Override
        public final void onPostExecute(Object result) {
            List<DownLoadItemDataWrapper> downloadedData = (List<DownLoadItemDataWrapper>) result;
            Bundle data = new Bundle();
            // The loaded size is broadcast even when the fragment is no longer added.
            data.putInt("count", downloadedData.size());

            Notification2 notification = Notification2
                    .create("base_biz_my_games_download_app_count",
                            data);
            Framework.getInstance().getNavigator().sendNotification(notification);

            if (downloadedData.size() > 0) {
                // Views are touched only while the fragment is added; otherwise the loaded rows
                // are dropped.
                if (isAdded()) {
                    downloadItems = loadedItems;
                    // A fresh adapter and map replace the ones from onCreateContent, so the list
                    // then shows exactly the loaded rows.
                    adapter = new DownloadListAdapter(downloadedData, getActivity());
                    listView.setAdapter(adapter);
                    updateEmptyState();
                    // Broadcasts again, this time from the new adapter's count.
                    notifyDownloadCount();
                }
            } else {
                if (isAdded()) {
                    updateEmptyState();
                }
            }
        }
    }

    // Collapses any expanded row, but only while this page is resumed. DownloadUpgradeFragment
    // calls it on tab switches and header taps.
    public final void refreshIfResumed() {
        if (isResumed()) {
            listView.collapse();
        }
    }

}
