/*
 * Both actions read biz_type and target_id and go to the BlockManager singleton; the "result" flag
 * in the returned bundle reports the outcome, and handleMessage only wraps handleMessageSync, so
 * both entry points answer alike.
 */
package cn.brivovia.im.biz.block;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Answers the no-disturb questions of the chat screens: "im_block_disturb_check" {biz_type,
 * target_id} gives result true when the conversation is blocked; "im_block_disturb_update" also
 * takes receive_type, stores it and tells the screens with "im_block_config_changed".
 */
@ControllerList(value = {
        "im_block_disturb_check",
        "im_block_disturb_update",
})
public class BlockController extends BaseController {

    @Override
    public void handleMessage(String action, Bundle data, IResultListener callback) {
        // Runs on the caller's thread; a null listener simply discards the bundle.
        Bundle result = handleMessageSync(action, data);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public Bundle handleMessageSync(String action, Bundle data) {
        Bundle result = new Bundle();
        // Without data either action answers false, so a check without data reads as not blocked.
        if (data == null) {
            result.putBoolean("result", false);
            return result;
        }
        // Missing keys read as 0, so such a request addresses conversation 0 of type 0.
        int bizType = data.getInt("biz_type");
        long targetId = data.getLong("target_id");
        BlockManager manager = BlockManager.getInstance(getContext());
        if ("im_block_disturb_check".equals(action)) {
            result.putBoolean("result", manager.isBlocked(bizType, targetId));
        } else if ("im_block_disturb_update".equals(action)) {
            // A missing receive_type becomes receive (1), so an update without it unblocks the
            // conversation.
            int receiveType = data.getInt("receive_type", BlockManager.RECEIVE_TYPE_RECEIVE);
            manager.setReceiveType(bizType, targetId, receiveType);
            Bundle changed = new Bundle();
            changed.putInt("biz_type", bizType);
            changed.putLong("target_id", targetId);
            changed.putInt("receive_type", receiveType);
            // Sent after the store, so a screen that re-reads BlockManager on this notice sees the
            // new type.
            sendNotification("im_block_config_changed", changed);
            result.putBoolean("result", true);
        }
        // Any other action returns an empty bundle with no result key.
        return result;
    }
}
