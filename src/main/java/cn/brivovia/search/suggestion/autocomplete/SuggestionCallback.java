/*
 * Applies a suggestion reply to the presenter's view and model. The first suggested game, if any,
 * is wrapped with an "ad_show" stat, given its follow state and download record, and shown as the
 * game item; otherwise the game item is removed. The word list is then replaced and the view's
 * visibility follows its size.
 */
package cn.brivovia.search.suggestion.autocomplete;

import android.view.View;

import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.search.model.AutoCompleteModel;
import cn.brivovia.search.model.pojo.SearchAutoCompleteData;

import java.util.ArrayList;
import java.util.List;

final class SuggestionCallback implements ResultCallback {

    final AutoCompletePresenter presenter;

    SuggestionCallback(AutoCompletePresenter autoCompletePresenter) {
        presenter = autoCompletePresenter;
    }

    @Override
    public final void onSuccess(Object result) {
        SearchAutoCompleteData data = (SearchAutoCompleteData) result;
        StatLogger.log("WeakReferenceHandler#handleMessage  onCompleted data is: %s", data == null ? "null" : "not null");
        // A null reply and a reply without a first game both remove the game item.
        if (data != null && data.firstGame != null) {
            DownLoadItemDataWrapper downLoadItemDataWrapper2 = DownLoadItemDataWrapper.wrapper(data.firstGame, Stat.create(data.firstGame, "ad_show", "ss_lx"));
            // Follow state and the download record are attached before the item is shown, so its
            // button starts in the right state.
            DownloadUtils.applyFollowState(downLoadItemDataWrapper2);
            List<DownLoadItemDataWrapper> wrappers1 = new ArrayList<>(1);
            wrappers1.add(downLoadItemDataWrapper2);
            DownloadUtils.attachDownloadRecords(wrappers1);
            ((AutoCompleteContract) presenter.view).showGameItem(downLoadItemDataWrapper2);
        } else {
            ((AutoCompleteContract) presenter.view).removeGameItem();
        }
        // A missing word list, or a null result (an empty word list from the server parses to
        // null), clears the previous words, so the visibility below hides the view.
        ((AutoCompleteModel) presenter.model).getAutoCompleteWords().setDataList(data != null && data.words != null ? data.words : new ArrayList<>());
        ((AutoCompleteContract) presenter.view).onPositionChanged(((AutoCompleteModel) presenter.model).getAutoCompleteWords().getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A failure is only logged: the previous words, game item and visibility are left unchanged.
     */
    @Override
    public final void onFailure(int i, String errorMsg) {
        StatLogger.log("WeakReferenceHandler#handleMessage  onFailed statusCode is: %d, errorMsg is : %s", i, errorMsg);
    }
}
