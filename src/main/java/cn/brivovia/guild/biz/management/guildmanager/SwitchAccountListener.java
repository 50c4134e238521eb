/*
 * Answers the account-conflict dialog from VerifyCodeView. Confirming starts a login as the
 * account held in uid and then tells the view's listener. Cancelling clears both inputs so another
 * phone number can be entered, and tells the listener.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import jiuyou.lt.R;

final class SwitchAccountListener implements MessageBoxDialog.ConfirmListener {
    final VerifyCodeView owner;
    final int uid;

    SwitchAccountListener(VerifyCodeView verifyCodeView, int ucid) {
        owner = verifyCodeView;
        uid = ucid;
    }

    @Override
    public final void onConfirm(boolean isCheckBoxChecked) {
        LoginParams loginParams = new LoginParams(1);
        loginParams.title = owner.app.getString(R.string.switching_account);
        loginParams.source = "uc";
        loginParams.password = "floatview";
        // The account id is passed as a decimal string; for example, 123 becomes "123".
        loginParams.channel = Integer.toString(uid);
        AccountManager.getInstance().login(new SwitchAccountCallback(this, loginParams));
        owner.listener.onSwitchAccount();
    }

    @Override
    public final void onCancel(boolean isCheckBoxChecked) {
        owner.phoneInput.setText("");
        owner.codeInput.setText("");
        owner.listener.onSwitchCancelled();
    }
}
