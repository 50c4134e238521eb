/*
 * Handles the two buttons of a download confirmation dialog for one item. One button only counts a
 * stat event keyed by the game id. The other asks the navigator to start downloading the item with
 * the pre-download check turned off.
 */
package cn.brivovia.gamemanager.download;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class DownloadConfirmListener implements MessageBoxDialog.ConfirmListener {
    DownloadConfirmListener(DownLoadItemDataWrapper downLoadItemDataWrapper) {
        this.wrapper = downLoadItemDataWrapper;
    }

    final DownLoadItemDataWrapper wrapper;

    @Override
    public final void onConfirm(boolean checked) {
        // The counter key puts the game id between backtick separators; no download starts on this
        // path.
        StatAggregator.getInstance().incrementCount("btn_donotdown`bbdhk`" + this.wrapper.getGameId() + "`");
    }

    @Override
    public final void onCancel(boolean checked) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_download_item_data_wrapper", this.wrapper);
        bundle.putBoolean("bundle_download_check_before_download", false);
        Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
    }
}
