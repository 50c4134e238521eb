/*
 * Download and click statistics for the game shown in the auto-complete list. Each report adds the
 * search box text, read from SearchState at the moment of the action, to the game's stat fields.
 * The download and book paths send several stats at once: a per-button stat, an aggregated
 * search-click stat and a search-result stat.
 */
package cn.brivovia.search.suggestion.autocomplete;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.main.home.DownloadStatReporter;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.search.model.SearchState;

import org.json.JSONObject;

public final class AutoCompleteStatReporter extends DownloadStatReporter {

    /**
     * Read on every report rather than copied, so each stat carries the text present when the user
     * acted.
     */
    SearchState searchState;

    public AutoCompleteStatReporter(SearchState searchState, String pageName, String pageSpm, String pagePosition) {
        super(pageName, pageSpm, pagePosition);
        this.searchState = searchState;
    }

    /**
     * The parent's download stat is sent first, then an association stat with the game id string
     * and the current input text.
     */
    @Override
    public final void reportDownloadStat(DownLoadItemDataWrapper downLoadItemDataWrapper) {
        super.reportDownloadStat(downLoadItemDataWrapper);
        StatSender.sendStat("searchassociation", "lxcan", downLoadItemDataWrapper.getGameIdStr(), searchState.getInputText(), "1");
    }

    /**
     * Only games with a Stat are handled. The stored stat info is a one-element JSON array built
     * for "btn_down"; the aggregated click and the search-result stat are recorded at the same
     * time.
     */
    @Override
    public final void attachStatInfo(DownLoadItemDataWrapper downLoadItemDataWrapper) {
        Stat gameStat = downLoadItemDataWrapper.getGameStat();
        if (gameStat != null) {
            downLoadItemDataWrapper.setStatInfo(StatSender.toJsonArray(new Object[]{StatSender.buildStatJson("btn_down", gameStat.a1, gameStat.a2, searchState.getInputText())}));
            StatAggregator.getInstance().addStatWithExtras("btn_searchclick", "lx_down", searchState.getInputText(), gameStat.a2);
            StatSender.sendStat("searchresult", "down", gameStat.a2, searchState.getInputText(), "1");
        }
    }

    /**
     * Needs both a Stat and a download record. gameType 1 sends "btn_open" and 2 sends
     * "btn_entergame"; any other type still sends a stat, with an empty action name.
     */
    @Override
    public final void reportOpenClick(DownLoadItemDataWrapper downLoadItemDataWrapper) {
        Stat gameStat = downLoadItemDataWrapper.getGameStat();
        DownloadRecord localDownloadRecord = downLoadItemDataWrapper.getDownloadRecord();
        if (gameStat != null && localDownloadRecord != null) {
            String p1 = "";
            if (localDownloadRecord.gameType == 1) {
                p1 = "btn_open";
            } else if (localDownloadRecord.gameType == 2) {
                p1 = "btn_entergame";
            }
            StatSender.sendStatWithJson((JSONObject) null, p1, gameStat.a1, gameStat.a2, searchState.getInputText());
        }

    }

    /**
     * Sends "btn_install" with the game's stat fields and the input text, and only when the game
     * has a Stat.
     */
    @Override
    public final void onDownloadNoop(DownLoadItemDataWrapper downLoadItemDataWrapper) {
        Stat gameStat = downLoadItemDataWrapper.getGameStat();
        if (gameStat != null) {
            StatSender.sendStatWithJson((JSONObject) null, "btn_install", gameStat.a1, gameStat.a2, searchState.getInputText());
        }
    }

    /**
     * Requires a positive game id and a Stat. For example, game id 0 sends nothing; otherwise the
     * book stat, the aggregated click and the search-result stat are all sent.
     */
    @Override
    public final void reportBookClick(DownLoadItemDataWrapper downLoadItemDataWrapper) {
        int gameId = downLoadItemDataWrapper.getGameId();
        Stat gameStat = downLoadItemDataWrapper.getGameStat();
        if (gameId > 0 && gameStat != null) {
            StatSender.sendStatAsync(null, searchState.getInputText(), "btn_bookonlinegame", gameStat.a2, null, gameStat.adm, gameStat.adp);
            StatAggregator.getInstance().addStatWithExtras("btn_searchclick", "lx_book", searchState.getInputText(), gameStat.a2);
            StatSender.sendStat("searchresult", "book", gameStat.a2, searchState.getInputText(), "1");
        }
    }
}
