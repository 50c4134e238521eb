/*
 * Opens the forum page for a tapped board suggestion. onItemClick reads the board at the clicked
 * position from the fragment's resultList and packs its fid, gameId and starUcid, plus a fixed a1
 * tag, into a JSONObject. It then hides the keyboard tied to the search box, records a stat event
 * and switches to the "game_forum" page with that JSON.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class BoardSuggestionClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ForumSearchBoardFragment fragment;

    BoardSuggestionClickListener(ForumSearchBoardFragment forumsearchboardfragment)
    {
        fragment = forumsearchboardfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The position indexes resultList directly, so the list must hold the same rows, in the
        // same order, as the adapter shows.
        SearchBoardResult searchboardresult = fragment.resultList.get(i);
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("fid", searchboardresult.fid);
            jsonobject.put("gameId", searchboardresult.gameId);
            jsonobject.put("starUcid", searchboardresult.starUcid);
            jsonobject.put("a1", "bkssjg_all");
            ToastUtil.hideSoftInput(fragment.getActivity(), fragment.searchEditText.getWindowToken());
            StatAggregator.getInstance().addStatWithExtras("btn_search", "bkssjg_all", "", "");
            AppUtils.switchToPage("game_forum", jsonobject, null);
            return;
        }
        catch (Exception exception)
        {
            // If any put, the keyboard call, the stat call or the page switch throws, the
            // remaining steps are skipped and the exception is only logged.
            StatLogger.logException(exception);
        }
    }
}
