/*
 * Links the confirm dialog to the delegate: it keeps the submit listener, view and adapter
 * captured when the confirm button was clicked, and on confirmation hands them to
 * BasePickDelegate.executeSubmitRequest. Cancelling does nothing, and resetCheck is ignored in
 * both cases.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.view.View;

import cn.brivovia.guild.biz.common.adapter.SelectableListAdapter;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

/**
 * 确认提交游戏时的回调
 */
final class ConfirmCallback implements MessageBoxDialog.ConfirmListener {
    final RequestManager.RequestListener submitCallback;
    final View targetView;
    final SelectableListAdapter selectedGames;
    final BasePickDelegate owner;

    ConfirmCallback(BasePickDelegate owner
            , RequestManager.RequestListener submitCallback
            , View targetView
            , SelectableListAdapter selectedGames) {
        this.owner = owner;
        this.submitCallback = submitCallback;
        this.targetView = targetView;
        this.selectedGames = selectedGames;
    }

    @Override
    public final void onConfirm(boolean resetCheck) {
        owner.executeSubmitRequest(submitCallback, targetView, selectedGames);
    }

    @Override
    public final void onCancel(boolean resetCheck) {
    }
}
