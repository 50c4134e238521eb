/*
 * Runs on the UI thread after DownloadStateTask has attached download records, and puts the
 * fragment's current gameDataList on screen through a newly built adapter. It reaches every
 * fragment field through the DownloadStateTask it was created with, then shows the content view
 * and ends the pull refresh.
 */
package cn.brivovia.gamemanager.home.main.singlegame.fragment;

import cn.brivovia.gamemanager.home.main.singlegame.adapter.SingleGameAdapter;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.task.PriorityTask;

final class AdapterUpdateTask extends PriorityTask {
    final DownloadStateTask downloadTask;

    AdapterUpdateTask(DownloadStateTask downloadTask, String s, int taskPriority) {
        super(s, taskPriority);
        this.downloadTask = downloadTask;
    }

    @Override
    public final void run() {
        // Without an activity there is no context to build the adapter from, so a detached
        // fragment is left untouched.
        if (downloadTask.fragment.getActivity() != null) {
            downloadTask.fragment.adapter = new SingleGameAdapter(downloadTask.fragment.getActivity(), downloadTask.fragment.gameDataList);
            downloadTask.fragment.adapter.listener = downloadTask.fragment.recyclerHelper;
            downloadTask.fragment.adapter.setHasStableIds(true);
            downloadTask.fragment.recyclerView.setAdapter(downloadTask.fragment.adapter);
            downloadTask.fragment.stateView.showContent();
            // The refresh ends as successful only when the network is reachable at this moment.
            if (NetworkUtil.isNetworkAvailable()) {
                downloadTask.fragment.refreshController.refreshComplete(true);
            } else {
                downloadTask.fragment.refreshController.refreshComplete(false);
            }
        }
    }
}
