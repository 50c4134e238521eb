/*
 * One-shot receiver for the SENT_SMS_ACTION broadcast of the up-SMS send. It reports 401 on
 * success or 402 on the listed failures, and on failure clears the sending flag to end polling. It
 * unregisters itself after the first broadcast.
 */
package cn.brivovia.account.phonebind;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.pages.bind.BindStatManager;

final class SmsSentReceiver extends BroadcastReceiver {
    SmsSentReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        int resultCode = getResultCode();
        // Result codes not listed here are not reported and leave sending unchanged.
        switch (resultCode) {
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:// 发送短信失败 1
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            case SmsManager.RESULT_ERROR_NULL_PDU:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                BindStatManager.reportBindRequest("act_bind_request_result", 4, 4, 402);
                SmsBindHelper.sending = false;
                break;
            case Activity.RESULT_OK:// 发送短信成功 -1
                BindStatManager.reportBindRequest("act_bind_request_result", 4, 4, 401);
                break;
        }
        AccountContext.applicationContext.unregisterReceiver(this);
    }
}
