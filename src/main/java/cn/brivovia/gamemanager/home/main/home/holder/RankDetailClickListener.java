package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.gamemanager.home.main.home.DownloadButtonHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class RankDetailClickListener implements View.OnClickListener {
    final RankViewHolder owner;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    RankDetailClickListener(RankViewHolder owner, DownLoadItemDataWrapper wrapper, int position) {
        this.owner = owner;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The action button goes through the download helper with the owner's sectionId. The
        // position is the index plus 2, so the first row reports "2".
        DownloadButtonHelper.handleButtonClickWithStat(view, wrapper, owner.sectionId, "index", String.valueOf(position + 2), owner.context);
    }
}
