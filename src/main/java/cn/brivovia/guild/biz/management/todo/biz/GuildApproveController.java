package cn.brivovia.guild.biz.management.todo.biz;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.todo.adapter.ResponseBean;

/**
 * Answers "guild_approve": approve_page_type 0 approves or refuses join requests, 1 gift
 * requests (approveId, approveType, isBlack). The answer carries a ResponseBean under
 * "response_bean".
 */
@ControllerList(value = {"guild_approve"})
public class GuildApproveController extends BaseController {

    @Override
    public void handleMessage(String message, Bundle args, IResultListener callback) {
        if ("guild_approve".equals(message) && args != null) {
            sendMessageForResult("guild_info_get_id", null, new ApproveResultListener(this,
                    args.getInt("approve_page_type"), args.getString("approveId"),
                    args.getInt("approveType"), args.getInt("isBlack"), callback));
        }
    }

    /** Answers a successful approval with the server's result bundle. */
    static void handleApproveSuccess(Bundle result, IResultListener listener) {
        Bundle bundle = result == null ? new Bundle() : result;
        bundle.putParcelable("response_bean", new ResponseBean(true, 0, null));
        if (listener != null) {
            listener.onResult(bundle);
        }
    }

    /** Answers a failed approval with its state code and message. */
    static void handleApproveFailure(int stateCode, String msg, IResultListener listener) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("response_bean", new ResponseBean(false, stateCode, msg));
        if (listener != null) {
            listener.onResult(bundle);
        }
    }
}
