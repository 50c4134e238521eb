/*
 * Handles the sent-SMS result of the uplink login message. On any of the four send errors it
 * clears the running flag, which ends the poll loop at its next check. It then unregisters itself,
 * so each registration handles one broadcast.
 */
package cn.brivovia.account.login.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import cn.brivovia.account.context.AccountContext;

final class SmsResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 上行短信发送失败时停止快速登录
        switch (getResultCode()) {
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            case SmsManager.RESULT_ERROR_NULL_PDU:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                QuickLoginController.quickLoginRunning = false;
                break;
            default:
                break;
        }
        AccountContext.applicationContext.unregisterReceiver(this);
    }
}
