package cn.brivovia.gamemanager.settings.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AccountState.LoginState;
import cn.brivovia.account.config.AccountInit;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.util.ToastUtil;

/**
 * Saves the account API host and re-initialises the account component so the new host takes
 * effect.
 */
final class AccountApiHostSaveListener implements View.OnClickListener {
    final TestPage page;
    final EditText editText;

    AccountApiHostSaveListener(TestPage testPage, EditText editText) {
        this.page = testPage;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // Blank or whitespace-only text does nothing.
        if (!TextUtils.isEmpty(this.editText.getText().toString().trim())) {
            // The account host (DnsConfig group 7) is read from this preference, so the trimmed
            // text saved here is the live host at once.
            this.page.dataStorage.putString("pref_setting_client_account_api_host", this.editText.getText().toString().trim());
            ToastUtil.show("账号接口保存成功");
            // Re-initialise the account component against the new host
            AccountManager accountManager = AccountInitTask.getInstance().getAccount().getAccountManager();
            AccountLogger.info("AccountComponent", "init", "t1:" + System.currentTimeMillis());
            // The login state is set to INITING before AccountInit.init runs.
            AccountManager.setLoginState(LoginState.INITING, 2, false);
            AccountInit.init(accountManager.createContext(false));
        }
    }
}
