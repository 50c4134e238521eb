/*
 * Background task that asks the auto-complete model for suggestions for one keyword, with a
 * SuggestionCallback to receive the reply. When the network is unavailable it does nothing, so
 * earlier suggestions stay as they were.
 */
package cn.brivovia.search.suggestion.autocomplete;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.search.model.AutoCompleteModel;

final class FetchSuggestionsTask extends PriorityTask {

    final AutoCompletePresenter presenter;
    final String keyword;

    /**
     * Both priority values go unchanged to PriorityTask; the presenter passes
     * TaskPriority.startIndex and HIGHER.
     */
    FetchSuggestionsTask(AutoCompletePresenter autoCompletePresenter, int priority, TaskPriorityLevel priority2, String keyword) {
        super(priority, priority2);
        this.presenter = autoCompletePresenter;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE) {
            ((AutoCompleteModel)presenter.model).fetchAutoComplete(keyword, new SuggestionCallback(this.presenter));
        }
    }
}
