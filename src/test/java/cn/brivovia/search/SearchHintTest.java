/*
 * Stores a recommended keyword with the synchronous "search_set_recommend_keyword" message, then
 * opens the search page with init_tab_alias "game". It checks that the box's hint is the entry's
 * third constructor argument, both at first and after typing and clearing. Finally it asks for the
 * entry back by that text and checks its game id.
 */
package cn.brivovia.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;

/**
 * The recommended word that the app keeps (SearchInfoController) is the search box's hint
 * when the search opens from the game tab; the controller finds the word's game.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHintTest {

    @Test
    public void recommendedWordIsTheHint() throws Exception {
        Activity top = AppStart.launch();
        ArrayList<RecommendKeywordInfo> words = new ArrayList<>();
        words.add(new RecommendKeywordInfo(9001, "星际远征", "星际远征新版"));
        Bundle set = new Bundle();
        set.putParcelableArrayList("search_recommend_keyword", words);
        // Sent synchronously, so the keyword is stored before the page below is opened.
        Framework.getInstance().getNavigator().sendMessageSync("search_set_recommend_keyword", set);

        Bundle args = new Bundle();
        args.putString("init_tab_alias", "game");
        Framework.getInstance().getNavigator().sendMessage(SearchSuggestionFragment.class.getName(), args);
        top = AppStart.follow(top);
        assertEquals("星际远征新版", ((EditText) top.findViewById(R.id.etSearch)).getHint().toString());
        // typing and clearing the box brings the same hint back
        ((EditText) top.findViewById(R.id.etSearch)).setText("星");
        ((EditText) top.findViewById(R.id.etSearch)).setText("");
        // Typing "星" and clearing it again leaves the hint as it was.
        assertEquals("星际远征新版", ((EditText) top.findViewById(R.id.etSearch)).getHint().toString());

        Bundle find = new Bundle();
        find.putString("search_recommend_keyword_obj_text", "星际远征新版");
        // The lookup is by the hint text "星际远征新版", and it finds the entry created with game id
        // 9001.
        RecommendKeywordInfo found = Framework.getInstance().getNavigator()
                .sendMessageSync("search_get_recommend_obj_by_keyword", find).getParcelable("search_recommend_keyword_obj");
        assertEquals(9001, found.gameId);
    }
}
