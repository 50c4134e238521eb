/*
 * Handles the two buttons of the account-check dialog that DialogManager.showCheckAccountDialog
 * builds. Confirming builds a signed appeal URL from the current user id and opens it in a
 * ForumWebPageFragment through the navigator. It then counts the click and dismisses the dialog.
 * Cancelling only dismisses the dialog.
 */
package cn.brivovia.gamemanager.activity;

import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.library.util.crypto.AesCrypto;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.library.network.net.dns.DnsConfig;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.sns.base.link.Md5Utils;

final class AccountVerifyListener implements MessageBoxDialog.ConfirmListener {
    final DialogManager manager;
    final Navigator navigator;
    final MessageBoxDialog dialog;

    AccountVerifyListener(DialogManager dialogManager, Navigator navigator, MessageBoxDialog dialog) {
        this.manager = dialogManager;
        this.navigator = navigator;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm(boolean isChecked) {
        // Called before AccountManager.getUcid() is read, both here and again before the stat key
        // further down.
        AccountInitTask.getInstance().ensureInitialized();
        String userId = String.valueOf(AccountManager.getUcid());
        // The decimal user id is AES-encrypted with AesCrypto.defaultKey and Base64-encoded, and
        // that text becomes the identity_id parameter.
        String aesForZFWKUrl = userId != null ? AesCrypto.encryptToBase64(userId.getBytes(), AesCrypto.defaultKey) : null;
        // The sign parameter is the lowercase MD5 of the encrypted id with the fixed secret string
        // appended.
        String md5 = aesForZFWKUrl != null ? Md5Utils.md5(aesForZFWKUrl + "YOUR_APP_SECRET").toLowerCase() : null;
        StringBuffer urlBuf = new StringBuffer();
        // If either value is null the buffer stays empty, and the fragment is still started, with
        // an empty url.
        if (aesForZFWKUrl != null && md5 != null) {
            // The host comes from DnsConfig host group 7, followed by the path and the query
            // parameters client_id, display, browser_type, identity_id and sign, in that order.
            urlBuf.append(DnsConfig.getHostGroup(7).getHost());
            urlBuf.append("/upsmscode/appealSpamAccount");
            urlBuf.append("?client_id=");
            urlBuf.append("YOUR_CLIENT_ID");
            urlBuf.append("&display=mobile");
            urlBuf.append("&browser_type=html5");
            urlBuf.append("&identity_id=");
            urlBuf.append(aesForZFWKUrl);
            urlBuf.append("&sign=");
            urlBuf.append(md5);
        }
        String verifyUrl = urlBuf.toString();
        Bundle webAuthBundle = new Bundle();
        webAuthBundle.putString("url", verifyUrl);
        navigator.startFragment(ForumWebPageFragment.class.getName(), webAuthBundle);

        StatAggregator statAggregator = StatAggregator.getInstance();
        AccountInitTask.getInstance().ensureInitialized();
        // The stat key joins the button name, a section and the user id, each ended by a backtick,
        // e.g. btn_goverify`all_all`12345`.
        statAggregator.incrementCount("btn_goverify`all_all`" + AccountManager.getUcid() + "`");

        dialog.dismissIfShowing();
    }

    @Override
    public final void onCancel(boolean pIsChecked) {
        dialog.dismissIfShowing();
    }
}
