/*
 * Click handler for the download button in a hot-degree rank row; it hands the click and its stat
 * data to DownloadButtonHelper.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.gamemanager.home.main.home.DownloadButtonHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class IndexClickListener implements View.OnClickListener {
    final HotDegreeRankHolder owner;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    IndexClickListener(HotDegreeRankHolder owner, DownLoadItemDataWrapper wrapper, int position) {
        this.owner = owner;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The reported position is the zero-based index plus two, so the first game is sent as
        // "2".
        DownloadButtonHelper.handleButtonClickWithStat(view, wrapper, owner.sectionId, "index", String.valueOf(position + 2), owner.context);
    }
}
