/*
 * Buttons of the dialog that MessageBoxActivity creates for id 1. Confirm sends a game-info
 * request for content 504484 with the activity as listener, and the activity's onRequestFinished
 * then starts the download. Cancel opens the detail page through openGsfDetail and counts that
 * click.
 */
package cn.brivovia.gamemanager.activity;

import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class DetailDownloadListener implements MessageBoxDialog.ConfirmListener {
    final MessageBoxActivity activity;

    DetailDownloadListener(MessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public final void onConfirm(boolean pIsChecked) {
        String contentId = String.valueOf("504484");
        NetworkDispatcher.getInstance().send(RequestFactory.createGameInfoRequest(contentId), this.activity);
    }

    @Override
    public final void onCancel(boolean pIsChecked) {
        MessageBoxActivity.openGsfDetail(this.activity);
        StatAggregator.getInstance().incrementCount("detail_game`ggkjdhk`504484`");
    }
}
