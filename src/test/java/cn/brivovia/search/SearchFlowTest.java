/*
 * Takes the search suggestion page through one session against StubServer: popular words,
 * completions as the box's text changes, a search that shows the result tabs, and clearing the
 * history through a confirmation dialog. open navigates to SearchSuggestionFragment from the
 * current activity. holds searches a view tree depth-first for a shown TextView with exactly the
 * given text. Checks that depend on server answers are polled with AppStart.await, and
 * AppStart.follow is called after each navigation or text change.
 */
package cn.brivovia.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Typing a word shows the server's completions; searching keeps the word in the history
 * and shows the results; the history is cleared. The server's popular words are offered.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest {

    static Activity open(Activity top) throws Exception {
        // The message is named after the fragment class and sent with empty arguments.
        // AppStart.follow, starting from top, returns the activity that now shows the page.
        Framework.getInstance().getNavigator().sendMessage(SearchSuggestionFragment.class.getName(), new Bundle());
        return AppStart.follow(top);
    }

    static boolean holds(View v, String text) {
        // A match needs a shown TextView with the exact text. contentEquals compares characters,
        // so styling spans do not matter.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            // Recurses into each child in order and returns on the first match found.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void completeSearchKeepAndClearHistory() throws Exception {
        JSONObject game = new JSONObject();
        // Game 9001, named "星际远征", is what the test expects both in the popular words and among
        // the completions for "星际".
        game.put("gameId", 9001);
        game.put("gameName", "星际远征");
        StubServer.get().store.add("game.basic.Info", game);
        Activity top = open(AppStart.launch());
        View popular = top.findViewById(R.id.ll_popular_suggestions_container);
        assertTrue("popular word from the server", AppStart.await(() -> holds(popular, "星际远征")));

        EditText input = (EditText) top.findViewById(R.id.etSearch);
        input.requestFocus();
        input.setText("星际");
        AppStart.follow(top);
        RecyclerView complete = (RecyclerView) top.findViewById(R.id.lv_auto_complete_suggestions);
        assertTrue("completion shown", AppStart.await(() -> complete.isShown() && complete.getAdapter().getItemCount() > 0
                && holds(complete, "星际远征")));
        // a word without completions hides the earlier word's
        input.setText("星际x");
        AppStart.follow(top);
        assertTrue("no stale completion", AppStart.await(() -> !complete.isShown()));
        // Typing the matching word again brings the completions back before the search.
        input.setText("星际");
        AppStart.follow(top);
        assertTrue(AppStart.await(() -> complete.isShown()));

        top.findViewById(R.id.btnSearch).performClick();
        AppStart.follow(top);
        View history = top.findViewById(R.id.ll_history_suggestions_container);
        assertTrue(top.findViewById(R.id.result_container).isShown());
        // the multi result view: the game and gift tabs
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) top.findViewById(R.id.view_pager);
        // Two pages are expected, and the first is titled "游戏".
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("游戏", pager.getAdapter().getPageTitle(0).toString());

        // Clearing the box switches the page back to the history, which should now hold the
        // searched word.
        input.setText("");
        AppStart.await(() -> history.isShown());
        assertTrue("kept in history", holds(history, "星际"));
        top.findViewById(R.id.ctv_clear).performClick();
        // The clear button asks for confirmation first. btn_messagebox2 on the latest dialog
        // confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();
        AppStart.await(() -> !holds(history, "星际"));
        assertTrue(!holds(history, "星际"));
    }
}
