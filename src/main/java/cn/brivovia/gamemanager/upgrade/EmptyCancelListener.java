package cn.brivovia.gamemanager.upgrade;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    final CheckUpdateController2 controller;

    EmptyCancelListener(CheckUpdateController2 controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
