/*
 * Relays coin-notification commands from IPC onto the navigator as messages. Command 8 forwards
 * the incoming bundle with "msg_update_coin_notification", and 9 sends
 * "msg_check_coin_notification_immediately" with no data. A new empty bundle is returned for every
 * command.
 */
package cn.brivovia.gamemanager.biz.user;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;

import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.framework.ipc.BusinessRequest;

public class CoinBackIPCHandler implements BusinessRequest {

    /**
     * 维护游币检查的时钟
     */
    public static final int COMMAND_CHECK_COIN_NOTIFICATION = 8;

    /**
     * 立即检查游币生成
     */
    public static final int COMMAND_CHECK_COIN_NOTIFICATION_IMMEDIATELY = 9;

    public BusinessRequest getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, ResponseCallback callback) {
        Bundle result = new Bundle();
        switch (bundle.getInt("cmd")) {
            case COMMAND_CHECK_COIN_NOTIFICATION: {
                // Passing the whole request bundle on, "cmd" included, gives the receiver any
                // extra parameters the caller put in.
                Framework.getInstance().getNavigator().sendMessage("msg_update_coin_notification", bundle);
                break;
            }
            case COMMAND_CHECK_COIN_NOTIFICATION_IMMEDIATELY: {
                Framework.getInstance().getNavigator().sendMessage("msg_check_coin_notification_immediately");
                break;
            }
            default:
                break;
        }
        return result;
    }
}
