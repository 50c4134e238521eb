/*
 * Receives the network result of a thread or post deletion and reports it to PostsDetailFragment.
 * Success means a true "result" boolean in the bundle: it dismisses the wait dialog, shows a tick
 * toast, and calls onThreadDeleted or onPostDeleted depending on isThread. A false or missing
 * result, and any request error, both go to onDeleteFailed.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class DeleteRequestCallback implements RequestManager.RequestListener {

    /**
     * Chooses between the thread and post success paths, and is also handed to onDeleteFailed.
     */
    final boolean isThread;

    final int threadId;

    final int postId;

    final PostsDetailFragment fragment;

    DeleteRequestCallback(PostsDetailFragment argFragment, boolean isType, int tid, int pid) {
        fragment = argFragment;
        isThread = isType;
        threadId = tid;
        postId = pid;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The check passes if either condition holds. When the fragment has no activity and is not
        // added, the result is dropped.
        if (fragment.getActivity() != null || fragment.isAdded()) {
            if (resultData != null && resultData.getBoolean("result")) {
                // This class dismisses waitDialog only on success; the failure paths leave it to
                // the fragment's onDeleteFailed call.
                LoadingDialogs.dismiss(fragment.waitDialog);
                if (isThread) {
                    ToastUtil.showIconToast(BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_auth_delete_thread_success),
                            R.drawable.toast_icon_tick);
                    fragment.onThreadDeleted(threadId);
                } else {
                    ToastUtil.showIconToast(BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_auth_delete_post_success),
                            R.drawable.toast_icon_tick);
                    fragment.onPostDeleted(postId);
                }
            } else {
                fragment.onDeleteFailed(isThread);
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String attachMsg) {
        if (fragment.getActivity() != null || fragment.isAdded()) {
            fragment.onDeleteFailed(isThread);
        }
    }

}
