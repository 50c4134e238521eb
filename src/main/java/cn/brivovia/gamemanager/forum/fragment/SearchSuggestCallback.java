/*
 * Puts a chosen suggestion into the search box and moves the cursor to its end. A failure in
 * setSelection is only logged, and the text stays in place.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.stat.log.StatLogger;

final class SearchSuggestCallback implements cn.brivovia.gamemanager.forum.adapter.SearchSuggestAdapter.SuggestKeywordListener
{
    final ForumSearchBoardFragment fragment;

    SearchSuggestCallback(ForumSearchBoardFragment forumsearchboardfragment)
    {
        fragment = forumsearchboardfragment;
    }

    @Override
    public final void onKeywordSelected(String s)
    {
        fragment.searchEditText.setText(s);
        try
        {
            // s.length() is the end index; for example, "abc" puts the cursor at 3.
            fragment.searchEditText.setSelection(s.length());
            return;
        }
        catch (Exception exception)
        {
            StatLogger.logException(exception);
        }
    }
}
