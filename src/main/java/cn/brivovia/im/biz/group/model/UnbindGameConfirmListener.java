/*
 * Handles the confirm button of the unbind-game dialog. When the delegate holds a positive game
 * id, it records a statistic and shows a loading dialog. It then sends im_group_unbind_game with
 * group_id and game_id through the navigator, handing the result and the dialog to
 * UnbindGameResultListener.
 */
package cn.brivovia.im.biz.group.model;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class UnbindGameConfirmListener implements MessageBoxDialog.ConfirmListener {
    final Activity activity;
    final GroupGamePickDelegate delegate;

    UnbindGameConfirmListener(GroupGamePickDelegate delegate, Activity activity) {
        this.delegate = delegate;
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean checked) {
        // A game id of 0 or less does nothing: no statistic, dialog or message.
        if (this.delegate.mGameId > 0) {
            StatAggregator.getInstance().addStat("btn_cfmunbindgame", "bdyxym_all");
            final LoadingDialog loadingDialog = new LoadingDialog(this.activity, null, true);
            loadingDialog.startLoading();
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", this.delegate.mGroupId);
            bundle.putLong("game_id", this.delegate.mGameId);
            // The loading dialog started above is passed along with the result listener.
            Framework.getInstance().getNavigator().sendMessageForResult("im_group_unbind_game", bundle, new UnbindGameResultListener(this, loadingDialog));
        }
    }

    @Override
    public final void onCancel(boolean checked) {
    }
}
