/*
 * Drives the search box by reading and writing a SearchState model and pushing the results to a
 * SearchView. setModel calls into the view, so setView must come first; SearchViewImpl does this
 * by binding itself in its constructor. Submitting checks for empty input. The hint comes from the
 * category and the ad info, and ad exposure is reported while the input is empty. As an Observer,
 * the presenter re-applies the hint when notified.
 */
package cn.brivovia.search.searchbox;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.search.model.SearchState;
import cn.brivovia.search.mvp.base.BasePresenter;

import java.util.Observable;
import java.util.Observer;

import jiuyou.lt.R;

/**
 * This is a Presenter class.
 * This class will deal with the logic of {@link SearchViewImpl} and {@link SearchState}
 */
public final class SearchPresenter extends BasePresenter<SearchView, SearchState> implements Observer {

    /**
     * Hands the state to the view, which looks up and wires its widgets, then sets the initial
     * hint; the view must already be set.
     */
    @Override
    public final void setModel(SearchState searchState) {
        super.setModel(searchState);
        view.setSearchState(model);
        refreshHint();
    }

    @Override
    public final void setView(SearchView searchView) {
        super.setView(searchView);
    }

    /**
     * Empty input is rejected with a toast unless an ad is active, in which case an empty box
     * still submits; on success the keyboard is hidden and the input listeners are notified.
     */
    public final void submitSearch() {
        if (!model.isAdActive() && TextUtils.isEmpty(model.getInputText())) {
            ToastUtil.showToast("搜索关键字不能为空");
            return;
        }

        model.isAdActive();
        model.isAdActive();

        view.hideKeyboard();
    }

    void refreshHint() {
        // The ad word becomes the hint only in the game category, and stays the hint on repeated
        // refreshes; every other case gets the default hint.
        if ("game".equals(model.getCategory()) && model.getAdInfo() != null) {
            model.setHint(model.getAdInfo().adWord);
        } else {
            model.setHint(BrivoViaClientApplication.getInstance().getString(R.string.search_hint,
                                                                            "游戏、礼包"));
        }
        // view.setHint also writes the hint back into the model, so both hold the same value.
        view.setHint(model.getHint());
    }

    /**
     * Sends an ad_show stat with the ad word and its ids only while the input is empty and the ad
     * is active; the text watcher calls this each time the box becomes empty.
     */
    public final void reportAdShow() {
        if (TextUtils.isEmpty(model.getInputText()) && model.isAdActive()) {
            StatSender.sendStatAsync(null,
                                     "ad_show",
                                     "ss_mrgjc",
                                     model.getAdInfo().adWord,
                                     "",
                                     String.valueOf(model.getAdInfo().admId),
                                     String.valueOf(model.getAdInfo().adpId));
        }
    }

    /**
     * Unlike refreshHint, this ignores the category: an active ad with ad info shows its ad word,
     * and otherwise the model's stored hint is shown again.
     */
    @Override
    public final void update(Observable observable, Object o) {
        if (model.isAdActive() && model.getAdInfo() != null) {
            view.setHint(model.getAdInfo().adWord);
        } else {
            view.setHint(model.getHint());
        }
    }

}
