/*
 * Routes the toolbar back button of the QR code page to the onBackPressed method of the fragment
 * it was created with.
 */
package cn.brivovia.sns.user.info;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

final class BackClickListener extends ToolBarClickAdapter {
    final QrCodeFragment fragment;

    BackClickListener(QrCodeFragment qrCodeFragment) {
        this.fragment = qrCodeFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }
}
