/*
 * Runs the three-stage SMS auto-bind on a background thread: request an up-SMS code, send it, then
 * poll the server for the bind result. Each stage records stats, and a failure goes to the
 * callback tagged with the stage number held in fallback.
 */
package cn.brivovia.account.phonebind;

import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login.request.SmsCodeException;
import cn.brivovia.account.login.request.UpSmsCodeConfig;
import cn.brivovia.account.pages.bind.BindStatManager;
import cn.brivovia.account.pages.bind.StageResultCallback;

final class AutoBindRunnable implements Runnable {
    final boolean autoBind;
    final StageResultCallback<ApiResult> callback;

    AutoBindRunnable(boolean autoBind, StageResultCallback<ApiResult> callback) {
        this.autoBind = autoBind;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 1: 获取上行短信码, 2: 发送短信, 3: 轮询绑定结果
        int fallback = 1;
        // fallback tracks the stage reached, so the catch blocks report 1, 2 or 3 depending on
        // where the exception occurred.
        ApiResult finalResult;
        try {
            BindStatManager.getInstance().recordStat("is_force_bind_for_auto", this.autoBind ? 1 : 0);
            BindStatManager.getInstance().recordStat("where", 301);
            BindStatManager.getInstance().recordStat("request_for_auto_bind", 1);
            UpSmsCodeConfig config = SmsBindHelper.requestUpSmsCode();

            fallback = 2;
            BindStatManager.getInstance().recordStat("where", 302);
            BindStatManager.getInstance().recordStat("request_for_auto_bind", 2);
            boolean sms_sent = SmsBindHelper.sendUpSms(config);
            // Waits SEND_DELAY_MS (2000 ms) after sending before the first poll.
            Thread.sleep(SmsBindHelper.SEND_DELAY_MS);

            fallback = 3;
            BindStatManager.getInstance().recordStat("where", 303);
            BindStatManager.getInstance().recordStat("request_for_auto_bind", 3);
            // The non-short-circuit & runs the poll even when no SMS was sent; a false value on
            // either side reports a timeout for stage 3.
            if (!(SmsBindHelper.pollBindResult(config, this.callback, this.autoBind) & sms_sent)) {
                finalResult = ApiResult.error(-1, "timeout");
                this.callback.accept(finalResult, 3);
            }
        } catch (SmsCodeException e) {
            finalResult = ApiResult.error(e.code, e.getMessage());
            this.callback.accept(finalResult, fallback);
        } catch (InterruptedException e) {
            finalResult = ApiResult.error(1470, e.getMessage());
            this.callback.accept(finalResult, fallback);
        }
        // Clearing the flag lets startQuickBind launch another run.
        SmsBindHelper.sending = false;
    }
}
