/*
 * Handles the result of a post permission check before editing a thread. When ForumPostHelper
 * allows a new thread, the check result is stored on the fragment as editCheckResult. A request of
 * type 12027 for the thread is then sent with the fragment as listener. A refusal or a check error
 * dismisses the wait dialog and shows a no-permission toast.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.forum.model.request.PostChecker;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;

import jiuyou.lt.R;

final class PostPermissionListener implements PostChecker.PostCheckCallback {

    final int threadId;

    final PostsDetailFragment fragment;

    PostPermissionListener(PostsDetailFragment argFragment, int tid) {
        fragment = argFragment;
        threadId = tid;
    }

    @Override
    public void onCheckPassed(CheckPostResult checkPostResult) {
        if (ForumPostHelper.isNewThreadAllowed(checkPostResult)) {
            fragment.editCheckResult = checkPostResult;
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            Request request = new Request(12027);
            request.setRequestPath("/api/forum.client.getThread");
            request.put("tid", threadId);
            dispatcher.sendRequest(request, fragment);
        } else {
            fragment.dismissWaitDialog();
            ToastUtil.showTextRes(R.string.forum_no_permission_edit_theme);
        }
    }

    @Override
    public void onCheckError() {
        fragment.dismissWaitDialog();
        ToastUtil.showTextRes(R.string.forum_no_permission_edit_theme);
    }

    /**
     * A cancelled login dismisses nothing and shows no toast.
     */
    @Override
    public void onLoginCancel() {

    }
}
