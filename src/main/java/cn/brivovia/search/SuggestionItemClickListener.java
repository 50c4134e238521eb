/*
 * Handles taps and long taps on autocomplete rows, which hold either a downloadable game item or a
 * suggested word. A tap on a download item goes to the shared download button handler with an
 * autocomplete stat reporter, while a tap on a word only fills the search bar and sends stats. A
 * long tap opens the game detail page through the fragment and sends detail and association
 * statistics.
 */
package cn.brivovia.search;

import android.view.View;

import cn.brivovia.gamemanager.home.main.home.DownloadButtonHelper;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.search.model.pojo.AutoCompleteWord;
import cn.brivovia.search.suggestion.autocomplete.AutoCompleteStatReporter;
import cn.brivovia.search.widget.ItemClickListener;

final class SuggestionItemClickListener implements ItemClickListener {
    final SearchSuggestionFragment fragment;

    SuggestionItemClickListener(SearchSuggestionFragment searchSuggestionFragment) {
        this.fragment = searchSuggestionFragment;
    }

    @Override
    public final void onItemClick(View view, Object data, int position) {
        // position is zero-based; stats report a one-based position.
        int statPosition = position + 1;
        if (data instanceof DownLoadItemDataWrapper) {
            // Download handling is left to DownloadButtonHelper, with the fragment's activity as
            // context.
            DownloadButtonHelper.handleButtonClick(view, (DownLoadItemDataWrapper) data, this.fragment.getActivity(), new AutoCompleteStatReporter(this.fragment.searchParams, "mryj", "index", "2"));
        } else if (data instanceof AutoCompleteWord) {
            AutoCompleteWord autoCompleteWord = (AutoCompleteWord) data;
            this.fragment.searchBar.setText(autoCompleteWord.name);
            // The cursor goes to the shorter of the current input and the word, e.g. input "ab"
            // and word "abcd" put it at 2, so the index stays within the new text.
            this.fragment.searchBar.setSelection(Math.min(this.fragment.searchParams.getInputText().length(), autoCompleteWord.name.length()));
            StatAggregator.getInstance().addStat("btn_add", "ss");
            // Position adds the header row count, e.g. position = 2 with 1 header reports 4.
            StatSender.sendStat("searchassociation", "lxan", autoCompleteWord.gameId + "", this.fragment.searchParams.getInputText(), (this.fragment.autoCompleteSuggestions.getAdapter().getHeaderViewCount() + statPosition) + "");
        }
    }

    @Override
    public final void onItemLongClick(View view, Object data, int position) {
        int statPosition = position + 1;
        // Download rows use the current input as the detail keyword and send three aggregated
        // stats plus two sent records.
        if (data instanceof DownLoadItemDataWrapper) {
            int gameId = ((DownLoadItemDataWrapper) data).getGameId();
            String inputText = this.fragment.searchParams.getInputText();
            this.fragment.openGameDetail(gameId, inputText);
            StatAggregator.getInstance().addStatWithExtras("btn_searchclick", "lx_detail", inputText, String.valueOf(gameId));
            StatAggregator.getInstance().addStatWithExtra("btn_search", "ss_lxc", inputText);
            StatAggregator.getInstance().addStatWithExtras("detail_game", "ss_lx", String.valueOf(gameId), inputText);
            // Download rows always report position "1", whatever position is.
            StatSender.sendStat("searchresult", "detail", String.valueOf(gameId), inputText, "1");
            StatSender.sendStat("searchassociation", "lx", String.valueOf(gameId), inputText, "1");
        } else if (data instanceof AutoCompleteWord) {
            // Word rows use the word itself as the keyword, record it in history and report the
            // one-based position.
            AutoCompleteWord autoCompleteWord = (AutoCompleteWord) data;
            this.fragment.openGameDetail(autoCompleteWord.gameId, autoCompleteWord.name);
            this.fragment.historySuggestions.addHistoryRecord(autoCompleteWord.name);
            StatAggregator.getInstance().addStatWithExtra("btn_search", "ss_lxc", this.fragment.searchParams.getInputText());
            // Here it is position + 1 without the header count.
            StatSender.sendStat("searchassociation", "lx", autoCompleteWord.gameId + "", autoCompleteWord.name, String.valueOf(statPosition));
        }
    }
}
