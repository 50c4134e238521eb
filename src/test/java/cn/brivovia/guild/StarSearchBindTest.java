/*
 * Seeds two stars and opens the bind-star page from the guild manager's bindstar entry. Its search
 * box opens a search page where "Me" is submitted with the search action. The result list goes to
 * BindStarTest.bindOnlyRow, with the name and id it should find and bind.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.host.AppStart;
import cn.brivovia.star.StarRankTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertTrue;

/** The bind-star page's search finds a star by name and binds it. */
@RunWith(RobolectricTestRunner.class)
public class StarSearchBindTest {

    @Test
    public void searchAndBindAStar() throws Exception {
        // Of "Lan" and "Mei", only "Mei" contains "Me", so one row should match.
        StarRankTest.star(721, "Lan", 12);
        StarRankTest.star(722, "Mei", 40);
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "searchbindlead");
        Activity page = GuildSession.openFromManager(top, "bindstar");
        // The search box may appear only after the page loads, so the test waits for it.
        assertTrue(AppStart.await(() -> page.findViewById(R.id.search_box) != null));
        page.findViewById(R.id.search_box).performClick();

        Activity search = AppStart.follow(page);
        EditText input = (EditText) search.findViewById(R.id.etSearch);
        input.setText("Me");
        // The search runs on the keyboard's search action rather than on each change of text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Expects the only row to be Mei, with id 722.
        BindStarTest.bindOnlyRow((ListView) search.findViewById(R.id.list_view), "Mei", 722);
    }
}
