/*
 * Opens the forum page for a tapped search result. It packs fid, type and a fixed a1 tag into a
 * JSONObject, adding gameId and starUcid only when they are nonzero. It then hides the keyboard
 * and switches to "game_forum".
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class SearchBoardResultClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ForumSearchBoardFragment fragment;

    SearchBoardResultClickListener(ForumSearchBoardFragment forumsearchboardfragment)
    {
        fragment = forumsearchboardfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        SearchBoardResult searchboardresult = fragment.searchResultList.get(i);
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("fid", searchboardresult.fid);
            // A zero gameId or starUcid is left out of the JSON rather than sent as 0.
            // BoardSuggestionClickListener always puts both.
            if (searchboardresult.gameId != 0)
            {
                jsonobject.put("gameId", searchboardresult.gameId);
            }
            if (searchboardresult.starUcid != 0)
            {
                jsonobject.put("starUcid", searchboardresult.starUcid);
            }
            jsonobject.put("type", searchboardresult.type);
            jsonobject.put("a1", "bkssjg_all");
            ToastUtil.hideSoftInput(fragment.getActivity(), fragment.searchEditText.getWindowToken());
            AppUtils.switchToPage("game_forum", jsonobject, null);
            return;
        }
        catch (Exception exception)
        {
            // Any exception from the puts, the keyboard call or the switch is only logged, and the
            // page does not open.
            StatLogger.logException(exception);
        }
    }
}
