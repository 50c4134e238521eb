/*
 * Changes three pieces of user data through the UI and checks the stub store after each one. The
 * nickname goes through the ChangeNickNameFragment dialog. The sign goes through the home page,
 * the edit-profile page and the sign row. A remark for ucid 999 goes through the
 * ChangeRemarkFragment dialog. profile() finds the current user's stored profile, so each save can
 * be awaited by the field it changes. Both dialogs are opened with the same listener.
 */
package cn.brivovia.sns.user;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.user.homepage.pages.ChangeNickNameFragment;
import cn.brivovia.sns.user.homepage.pages.ChangeRemarkFragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I change my nickname and, from my home page's edit page, my sign, and give another user a remark; the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoTest {

    /**
     * Returns the stored profile whose ucid matches the logged-in account. Both sides are compared
     * through String.valueOf, so an int ucid matches a stored value with the same digits. With no
     * match it returns an empty JSONObject, whose getString gives null, so the awaits keep waiting
     * instead of throwing.
     */
    static JSONObject profile() {
        for (JSONObject p : StubServer.get().store.list("sns.user.Profile")) {
            if (String.valueOf(AccountManager.getUcid()).equals(String.valueOf(p.get("ucid")))) {
                return p;
            }
        }
        return new JSONObject();
    }

    @Test
    public void nicknameSignAndRemark() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        // A one-element array lets the anonymous listener store the bundle, since a local variable
        // it captures must be effectively final.
        final Bundle[] result = new Bundle[1];
        IResultListener listener = new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                result[0] = bundle;
            }
        };

        Framework.getInstance().getNavigator().openDialogWithListener(ChangeNickNameFragment.class.getName(), new Bundle(), listener);
        top = AppStart.follow(top);
        // The nickname dialog's views are reached through the dialog Robolectric last recorded as
        // shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_nick_name)).setText("Newname");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppStart.await(() -> "Newname".equals(profile().getString("name"))));

        // the sign: my home page, edit my info, the sign row
        Bundle mine = new Bundle();
        mine.putInt("ucid", AccountManager.getUcid());
        Framework.getInstance().getNavigator().sendMessage("view_user_home_page", mine);
        final Activity home = AppStart.follow(top);
        assertTrue(AppStart.await(() -> home.findViewById(R.id.tv_edit_profile) != null));
        home.findViewById(R.id.tv_edit_profile).performClick();
        final Activity edit = AppStart.follow(home);
        // Waiting for a non-empty nickname field means the edit page has filled in the profile
        // before the sign row is tapped.
        assertTrue(AppStart.await(() -> edit.findViewById(R.id.et_nickname) != null
                && ((EditText) edit.findViewById(R.id.et_nickname)).getText().length() > 0));
        edit.findViewById(R.id.ll_sign).performClick();
        top = AppStart.follow(edit);
        ((EditText) top.findViewById(R.id.edit_sign)).setText("my new sign");
        top.findViewById(R.id.btn_option_text_right).performClick();
        assertTrue(AppStart.await(() -> "my new sign".equals(profile().getString("sign"))));

        Bundle args = new Bundle();
        // targetUcid is put as a long here, while the home page message above takes ucid as an
        // int.
        args.putLong("targetUcid", 999);
        args.putString("nick_name", "other");
        Framework.getInstance().getNavigator().openDialogWithListener(ChangeRemarkFragment.class.getName(), args, listener);
        // The returned Activity is not kept. The remark dialog is reached through ShadowDialog
        // instead.
        AppStart.follow(top);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_remark)).setText("buddy");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppStart.await(() -> !StubServer.get().store.list("sns.user.Remark").isEmpty()));
        assertEquals("buddy", StubServer.get().store.latest("sns.user.Remark").getString("remark"));
        // The remark's key joins the own ucid and the target with a colon. For ucid 12345, for
        // example, the key is "12345:999".
        assertEquals(AccountManager.getUcid() + ":999", StubServer.get().store.latest("sns.user.Remark").getString("key"));
    }
}
