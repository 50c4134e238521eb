/*
 * Handles the server reply to SkinManager's skin request. A reply carrying both a download URL and
 * an md5 queues a low-priority background SkinDownloadTask. A reply lacking either counts as a
 * successful check with nothing to fetch, and an error records failure so that the next startup
 * asks again.
 */
package cn.brivovia.gamemanager.skin;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.skin.pojo.SkinInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

final class SkinRequestCallback implements BaseNetRequest.BundleCallback {
    private static final String KEY_BUNDLE_RESULT = "key_bundle_result";

    final SkinManager owner;

    SkinRequestCallback(SkinManager manager) {
        owner = manager;
    }

    @Override
    public final void onSuccess(Bundle result) {
        // A missing entry under this key gives null and takes the branch for replies without data.
        SkinInfo skinInfo = (SkinInfo) result.getParcelable(KEY_BUNDLE_RESULT);
        if (skinInfo != null && !TextUtils.isEmpty(skinInfo.getDownloadUrl()) && !TextUtils.isEmpty(skinInfo.getMd5())) {
            // 下载皮肤文件，存入指定目录
            TaskExecutor.execute(new SkinDownloadTask(owner, TaskPriority.backgroundType, TaskPriorityLevel.LOWER, skinInfo));
        } else {
            SkinManager.saveRequestResult(true);// 本次请求无数据下发也保存下更新成功
        }
    }

    @Override
    public final void onError(long errorState, int code, String msg) {
        SkinManager.saveRequestResult(false);
    }
}
