package cn.brivovia.guild;

import android.app.Activity;
import android.view.View;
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

/** A manager binds a star to the guild from the star list; the page then shows the bound star. */
@RunWith(RobolectricTestRunner.class)
public class BindStarTest {

    @Test
    public void bindAStar() throws Exception {
        StarRankTest.star(701, "Lan", 12);
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "bindlead");
        Activity page = GuildSession.openFromManager(top, "bindstar");
        ListView stars = (ListView) page.findViewById(R.id.list_view);
        bindOnlyRow(stars, "Lan", 701);
        assertTrue(AppStart.await(() -> SearchApprovalTest.rows(stars).getCount() == 0));
    }

    /** The list shows the one star named; its bind button and the dialog's confirm bind it on the server. */
    static void bindOnlyRow(ListView stars, String name, int starUcid) throws Exception {
        assertTrue(AppStart.await(() -> SearchApprovalTest.rows(stars).getCount() == 1));
        View row = SearchApprovalTest.rows(stars).getView(0, null, stars);
        assertEquals(name, ((TextView) row.findViewById(R.id.bind_star_name)).getText().toString());
        row.findViewById(R.id.bind_star_button).performClick();
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(AppStart.await(() -> !StubServer.get().store.list("guild.star.Bind").isEmpty()));
        assertEquals(starUcid, StubServer.get().store.list("guild.star.Bind").get(0).getIntValue("starUcid"));
    }
}
