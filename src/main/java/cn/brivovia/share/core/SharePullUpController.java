/*
 * Dispatches four share messages and the Sina Weibo share-result event around a single pending
 * AbstractPlatform task. "msg_start_share" stores the task returned by
 * ShareHelper.shareFromActivity. "msg_share_submit", "msg_share_cancel" and a non-cancelled Weibo
 * result each consume or drop that task. Those three do nothing unless a start came first.
 * "msg_check_share" runs synchronously and hands the parameter to shareToPlatform before returning
 * the base result.
 */
package cn.brivovia.share.core;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;

@ControllerList(value = {"msg_check_share", "msg_start_share", "msg_share_cancel", "msg_share_submit"})
@EventSubscriber(value = "base_biz_sina_share_result")
public class SharePullUpController extends BaseController {

    // Holds the task from the latest start until a submit, a cancel or a non-cancelled Weibo
    // result clears it.
    private AbstractPlatform task;

    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener resultListener) {
        if ("msg_start_share".equals(msgId)) {
            ShareParameter shareParameter = bundle.getParcelable("bundle_share_parameter");
            // Overwrites any earlier pending task without notifying it.
            task = ShareHelper.shareFromActivity(shareParameter);
        } else if ("msg_share_submit".equals(msgId)) {
            // 提交分享
            if (task != null) {
                task.onShortUrlReady(msgId);
            }
            task = null;
        } else if ("msg_share_cancel".equals(msgId)) {
            // 取消分享
            task = null;
        }
    }

    @Override
    public Bundle handleMessageSync(String msgId, Bundle bundle) {
        if ("msg_check_share".equals(msgId)) {
            ShareParameter shareParameter = bundle.getParcelable("bundle_share_parameter");
            ShareHelper.shareToPlatform(shareParameter);
        }
        return super.handleMessageSync(msgId, bundle);
    }

    @Override
    public void onNotify(Notification2 notification) {
        // 处理新浪微博的分享结果
        if ("base_biz_sina_share_result".equals(notification.id) && task != null && notification.bundle != null) {
            // A cancelled result leaves the task in place, so a later result or submit can still
            // reach it.
            if (!notification.bundle.getBoolean("bundle_param_is_cancel")) {
                if (notification.bundle.getBoolean("bundle_param_is_success")) {
                    task.onSuccess();
                } else {
                    task.onFailure();
                }
                task = null; // 就用它一次!
            }
        }
    }

}
