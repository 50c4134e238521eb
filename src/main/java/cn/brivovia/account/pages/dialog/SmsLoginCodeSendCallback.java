/*
 * Handles the response to a request that sends an sms code to phoneNumber. On success it queues
 * OpenSmsLoginPageTask with the number. When the server asks for a captcha, it queues
 * OpenSmsSendPageTask with a JSON payload saying that a captcha is needed. Code 12 is only logged,
 * and any other failure is shown as a toast. onPrepare and onComplete show and dismiss the loading
 * dialog.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements callback for sending sms code.
 *
 */
final class SmsLoginCodeSendCallback implements AccountLoginCallback
{
    final AccountSMSCodeLoginDialogPage page;
    final LoadingDialog contentView;
    /**
     * Number the code was sent to; it is passed on to whichever page opens next.
     */
    final String phoneNumber;

    SmsLoginCodeSendCallback(AccountSMSCodeLoginDialogPage captureDialog, LoadingDialog loadingContentView, final String data)
    {
        page = captureDialog;
        contentView = loadingContentView;
        phoneNumber = data;
    }

    @Override
    public final void onResult(Object resultObject, Object requestObject)
    {
        ApiResult result = (ApiResult) resultObject;
        // The data is read only when it is a JSONObject. Anything else, including null, leaves
        // isCheckCaptcha at 0, so only the listed codes can trigger the captcha path.
        JSONObject resultData = (result.data instanceof JSONObject) ? (JSONObject)result.data : null;
        int isCheckCaptcha = (resultData != null) ? resultData.optInt("isCheckCaptcha", 0) : 0;
        if (result.success)
        {
            final FragmentArgs args = new FragmentArgs();
            args.data = phoneNumber;
            TaskExecutor.execute(new OpenSmsLoginPageTask(this, "AccountSMSCodeLoginDialoPage[getSmsCodeSendCallback1]", TaskPriority.UI, args));
        }
        else if (result.code == 13 || result.code == 21 || result.code == 23 || isCheckCaptcha == 1)
        {
            // Captcha required: open the send page asking for a captcha
            JSONObject sendObj = new JSONObject();
            // The payload's text holds the keys phonenum and isNeedCaptcha. A JSONException is
            // swallowed, so the send page still opens.
            try
            {
                sendObj.put("phonenum", phoneNumber);
                sendObj.put("isNeedCaptcha", true);
            }
            catch (JSONException localException)
            {
            }
            final FragmentArgs args = new FragmentArgs();
            // arg1 is 1 here, while SmsLoginCallback opens the same page with 0 and a bare phone
            // number. Only in this case does data hold JSON text.
            args.arg1 = 1;
            args.data =  sendObj.toString();
            TaskExecutor.execute(new OpenSmsSendPageTask(this, "AccountSMSCodeLoginDialoPage[getSmsCodeSendCallback2]", TaskPriority.UI, args));
        }
        else if (result.code == 12)
        {
            // Code 12 is only logged: no toast is shown and no page opens.
            StatLogger.error("AccountSMSCodeLoginDialogPage# SmsCodeSendCallback captcha error",  new Object[0]);
        }
        else
        {
            // Any remaining failure shows the server's message as it is.
            AccountUtils.showToast(result.message, AccountUtils.ToastType.SIGH);
        }
    }

    @Override
    public final void onPrepare()
    {
        LoadingDialogs.show(contentView);
    }

    @Override
    public final void onComplete()
    {
        LoadingDialogs.dismiss(contentView);
    }
};
