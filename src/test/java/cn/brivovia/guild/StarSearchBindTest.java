package cn.brivovia.guild;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.host.AppStart;
import cn.brivovia.star.StarRankTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 8: the bind-star page's search finds a star by name and binds it. */
@RunWith(RobolectricTestRunner.class)
public class StarSearchBindTest {

    @Test
    public void searchAndBindAStar() throws Exception {
        StarRankTest.star(721, "Lan", 12);
        StarRankTest.star(722, "Mei", 40);
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "searchbindlead");
        Activity page = GuildSession.openFromManager(top, "bindstar");
        assertTrue(AppStart.await(() -> page.findViewById(R.id.search_box) != null));
        page.findViewById(R.id.search_box).performClick();

        Activity search = AppStart.follow(page);
        EditText input = (EditText) search.findViewById(R.id.etSearch);
        input.setText("Me");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.list_view);
        assertTrue(AppStart.await(() -> SearchApprovalTest.rows(found).getCount() == 1));
        View row = SearchApprovalTest.rows(found).getView(0, null, found);
        assertEquals("Mei", ((TextView) row.findViewById(R.id.bind_star_name)).getText().toString());

        row.findViewById(R.id.bind_star_button).performClick();
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(AppStart.await(() -> !StubServer.get().store.list("guild.star.Bind").isEmpty()));
        assertEquals(722, StubServer.get().store.list("guild.star.Bind").get(0).getIntValue("starUcid"));
    }
}
