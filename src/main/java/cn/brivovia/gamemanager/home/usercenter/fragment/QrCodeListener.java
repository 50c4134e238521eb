/*
 * Login action for the QR code entry: it puts the current ucid into a bundle under "ucid" and
 * opens QrCodeFragment from the user center fragment.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.sns.user.info.QrCodeFragment;

final class QrCodeListener implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    QrCodeListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        Bundle bundle = new Bundle();
        AccountManager.getInstance();
        bundle.putLong("ucid", AccountManager.getUcid());
        fragment.startFragment(QrCodeFragment.class, bundle);
    }
}
