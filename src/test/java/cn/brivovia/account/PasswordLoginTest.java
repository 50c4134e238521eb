/*
 * Drives the ucid login page through a refused and then an accepted password login, logs out from
 * the settings page, and checks the login history on the next visit to the login page. Each step
 * clicks real views and then waits with AppStart.await until the app reaches the expected state.
 * The steps share one account and the shared AccountFlow.result flags, so their order matters. The
 * logout must come before the history check, because only a logged-out user centre header leads
 * back to the login page.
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
import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.uilib.adapter.toast.CustomToast;
import cn.brivovia.library.uilib.adapter.toast.ToastHandler;
import cn.brivovia.library.uilib.generic.LoadingDialog;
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

/** A wrong password is refused with the server's message, the right one logs in; logout from the settings closes its spinner and the page; the login history is offered (by the user centre's header after the logout) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    @Test
    public void passwordLoginHistoryAndLogout() throws Exception {
        // All later pages are reached from this launched activity: each step replaces top with the
        // page it ends on.
        Activity top = AppStart.launch();
        // The returned ucid is a numeric string, because it is later compared with
        // Integer.parseInt against AccountManager.getUcid().
        String ucid = AccountFlow.registered("secret123");
        top = AccountFlow.openLogin(top, "uc");
        AccountFlow.type(top, R.id.account_ucidlogin_account_edittext, ucid);
        AccountFlow.type(top, R.id.account_ucidlogin_password_edittext, "wrong123");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        assertTrue("server's message shown", AppStart.await(() -> AccountFlow.toast("密码错误，请重新输入")));
        // As this test reads them, result[0] is set once a login attempt has finished and
        // result[1] holds whether it succeeded, so a refusal gives true and false.
        assertTrue(AccountFlow.result[0] && !AccountFlow.result[1]);
        assertFalse(AccountManager.isLoggedIn());

        // Clears the finished flag left by the refused attempt; without this the wait below would
        // return at once, before the second login is answered.
        AccountFlow.result[0] = false;
        top = AccountFlow.openLogin(top, "uc");
        AccountFlow.type(top, R.id.account_ucidlogin_account_edittext, ucid);
        AccountFlow.type(top, R.id.account_ucidlogin_password_edittext, "secret123");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        // The await result is not asserted here; the next two asserts fail instead if the login
        // never finished or failed.
        AppStart.await(() -> AccountFlow.result[0]);
        assertTrue(AccountFlow.result[1]);
        assertEquals(Integer.parseInt(ucid), AccountManager.getUcid());

        // log out from the settings page
        Framework.getInstance().getNavigator().sendMessage(SettingsFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        // Kept in its own variable because top is reassigned below and the lambda in the wait
        // needs an effectively final reference to the settings activity.
        Activity settings = top;
        top.findViewById(R.id.btn_exit_login).performClick();
        // Confirms the exit question with the message box's second button; only after this does
        // the loading dialog appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();
        // Taken right after the confirmation, so the latest dialog is the logout spinner and not
        // the message box.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof LoadingDialog);
        // the spinner closes and the settings page is finished
        assertTrue(AppStart.await(() -> !spinner.isShowing() && settings.isFinishing()));
        assertFalse(AccountManager.isLoggedIn());

        // the user centre's header opens the login page again, which offers the account from the
        // history; deleting it leaves none
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.rbBottomUserCenter).performClick();
        Activity home = AppStart.follow(top);
        // The header can exist before it is shown, so the wait checks both that it is present and
        // that it is visible before clicking it.
        AppStart.await(() -> home.findViewById(R.id.user_info) != null && home.findViewById(R.id.user_info).isShown());
        home.findViewById(R.id.user_info).performClick();
        top = AccountFlow.until(home, R.id.account_ucidlogin_account_edittext);
        // The account field is filled in from the history, which holds the ucid that logged in
        // above.
        assertEquals(ucid, ((EditText) top.findViewById(R.id.account_ucidlogin_account_edittext)).getText().toString());
        // another account typed by hand is not sent the remembered account's password
        AccountFlow.type(top, R.id.account_ucidlogin_account_edittext, AccountFlow.registered("other456"));
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        // The toast asking for a password shows that the remembered account's password was not
        // carried over to the hand-typed account.
        assertTrue(AppStart.await(() -> AccountFlow.toast("请输入密码")));
        top.findViewById(R.id.account_ucidlogin_arrow_imageview).performClick();
        ListView list = (ListView) top.findViewById(R.id.account_ucidlogin_account_listview);
        // Only the first account ever logged in successfully, so the history list holds exactly
        // one row.
        assertEquals(1, list.getAdapter().getCount());
        // Builds the row view for position 0 with no view to reuse, and clicks its delete button
        // directly instead of scrolling the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.account_history_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_messagebox2).performClick();
        AppStart.await(() -> list.getAdapter().getCount() == 0);
        // Checks the database as well as the adapter, so the deletion must reach storage and not
        // only the list shown.
        assertNull(AccountDb.ucidHistory().findByAccount(ucid));
    }
}
