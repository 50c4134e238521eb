/*
 * Forwards the outcome of a thread or post action request to the fragment's onThreadActionResult.
 * It passes back the thread id, post id, thread flag and floor given at construction. Success
 * means a true "result" boolean; a false or missing result and any request error are reported as
 * false. Nothing is forwarded when the fragment has no activity and is not added.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ThreadRequestCallback implements RequestManager.RequestListener {

    final int threadId;

    final int postId;

    final boolean isThread;

    /**
     * Passed through unchanged to the fragment; this class never reads it.
     */
    final int floor;

    final PostsDetailFragment fragment;

    ThreadRequestCallback(PostsDetailFragment argFragment, int tid, int pid, boolean isType, int step) {
        fragment = argFragment;
        threadId = tid;
        postId = pid;
        isThread = isType;
        floor = step;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        if (fragment.getActivity() != null || fragment.isAdded()) {
            if (resultData != null && resultData.getBoolean("result")) {
                fragment.onThreadActionResult(threadId, postId, true, isThread, floor);
            } else {
                fragment.onThreadActionResult(threadId, postId, false, isThread, floor);
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String attachMsg) {
        if (fragment.getActivity() != null || fragment.isAdded()) {
            fragment.onThreadActionResult(threadId, postId, false, isThread, floor);
        }
    }
}
