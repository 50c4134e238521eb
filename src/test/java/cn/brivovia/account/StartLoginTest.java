/*
 * Logs an account in by password and then runs the account init task again as the next start
 * would. The wait checks that the app is logged in again with a new sid, while the stub server no
 * longer knows the old one. The old sid must be read before the init task runs.
 */
package cn.brivovia.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.config.RegisterController;
import cn.brivovia.account.core.db.AccountDb;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login.model.AuthRequest;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.uilib.adapter.toast.CustomToast;
import cn.brivovia.library.uilib.adapter.toast.ToastHandler;
import org.robolectric.shadows.ShadowDialog;
import stubserver.AccountPart;

import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.host.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** At the start the account logs in again by itself and its session is renewed. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    @Test
    public void startLogsInAgainAndRenewsTheSession() throws Exception {
        Activity top = AppStart.launch();
        // The launch has no saved account, so its own account step ends logged out; the assert
        // below fails if this wait timed out.
        AppStart.await(() -> AccountManager.getLoginState() == AccountState.LoginState.UNLOGINED);
        assertEquals(AccountState.LoginState.UNLOGINED, AccountManager.getLoginState());
        String ucid = AccountFlow.registered("secret123");
        top = AccountFlow.openLogin(top, "uc");
        AccountFlow.type(top, R.id.account_ucidlogin_account_edittext, ucid);
        AccountFlow.type(top, R.id.account_ucidlogin_password_edittext, "secret123");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        AppStart.await(() -> AccountFlow.result[0]);
        // Taken now, because the init task below is expected to replace it.
        String sid = AccountManager.getSid();

        // the account step of the next start: auto login with the remembered password, sid renewed
        AccountInitTask.getInstance().start(top.getApplication());
        // Three conditions must hold together: logged in, the stub server has dropped the old sid,
        // and the app holds a different sid.
        AppStart.await(() -> AccountManager.getLoginState() == AccountState.LoginState.LOGINED
                && AccountPart.ucidOfSid(sid) == null && !sid.equals(AccountManager.getSid()));
        assertEquals(AccountState.LoginState.LOGINED, AccountManager.getLoginState());
        assertNull("old session renewed", AccountPart.ucidOfSid(sid));
        // The renewed sid must map to the same account on the stub server.
        assertEquals(Integer.valueOf(ucid), AccountPart.ucidOfSid(AccountManager.getSid()));
    }
}
