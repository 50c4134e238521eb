/*
 * Registers and logs in a user, opens the home, switches to the discovery tab and waits for its
 * category list. It checks that the discovery dot is hidden, then sends a star push saying that
 * the user's flowers are full, and waits for the dot to show. The push names the user's ucid as
 * its id, with state 1.
 */
package cn.brivovia.star;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.gamemanager.notify.PushMessage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.GuildSession;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A push that the user's free flowers are full (StarController) puts the dot on the discovery tab. */
@RunWith(RobolectricTestRunner.class)
public class FlowerFullPushTest {

    @Test
    public void flowersFullPushMarksTheDiscoveryTab() throws Exception {
        Activity top = AppStart.launch();
        // register returns the ucid that the push payload must name.
        int ucid = GuildSession.register("fullfan");
        top = GuildSession.login(top, "fullfan");
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.rbBottomDiscovery).performClick();
        Activity home = AppStart.follow(top);
        // the discovery list, with the star league entry, is shown
        ListView list = (ListView) home.findViewById(R.id.categoryList);
        // Waiting for more than three rows means the dot is checked only after the tab's list is
        // in place.
        assertTrue(AppStart.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3));
        View dot = home.findViewById(R.id.imgDiscoveryFlagPoint);
        // The dot is hidden before the push, so its later showing comes from the push.
        assertFalse(dot.isShown());

        Bundle push = new Bundle();
        // The id is a quoted string; for example, ucid 5 gives {"id":"5","state":1}.
        push.putParcelable("bundle_push_msg_message", PushMessage.parse("star", "{\"id\":\"" + ucid + "\",\"state\":1}"));
        Framework.getInstance().getNavigator().sendMessage("star_flower_full_state", push);
        // isShown is true only when the dot and all its ancestors are visible.
        assertTrue(AppStart.await(dot::isShown));
    }
}
