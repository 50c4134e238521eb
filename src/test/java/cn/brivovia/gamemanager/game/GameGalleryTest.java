/*
 * Adds game 7 to the stub server with two vendor screenshots and three player images, all pointing
 * at one file URL on that server, then opens the game's native detail page. The image strip should
 * hold three items: the two screenshots and one entry standing for all player images. The first
 * item opens the vendor gallery. After going back to the detail, the last item opens a list of
 * player images that must fill from the server.
 */
package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The game detail's screenshots open the vendor gallery, and its player entry the player images. */
@RunWith(RobolectricTestRunner.class)
public class GameGalleryTest {

    @Test
    public void screenshotsOpenTheGalleries() throws Exception {
        Activity top = AppStart.launch();
        Games.configFromServer();
        StubServer s = StubServer.get();
        Games.add(7, "Sky Tower", null);
        // One URL on the stub server is used for every image, because only the number of images is
        // checked.
        String url = s.baseUrl() + "/files/none.png";
        s.store.add("game.image.Image", JSON.parseObject("{\"gameId\":7,\"url\":\"" + url + "\"}"));
        s.store.add("game.image.Image", JSON.parseObject("{\"gameId\":7,\"url\":\"" + url + "\"}"));
        // Three player images differ only by name.
        for (int i = 0; i < 3; i++) {
            s.store.add("game.image.PlayerImg", JSON.parseObject("{\"gameId\":7,\"url\":\"" + url + "\",\"name\":\"p" + i + "\"}"));
        }

        Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), GameDetailArgs.forGameId(7));
        top = AppStart.follow(top);
        final Activity detail = top;
        assertTrue(AppStart.await(() -> detail.findViewById(R.id.rvGameImage) != null));
        RecyclerView images = (RecyclerView) top.findViewById(R.id.rvGameImage);
        // The three player images still give a single entry, so the count is 2 + 1 = 3.
        assertEquals("two screenshots and the players' entry", 3, images.getAdapter().getItemCount());

        images.getChildAt(0).performClick();
        top = AppStart.follow(top);
        assertNotNull("vendor gallery", top.findViewById(R.id.view_gallery));
        top.onBackPressed();
        // Back from the gallery, following starts again from the detail activity kept in detail.
        top = AppStart.follow(detail);

        images.scrollToPosition(2);
        // Position 2 may be off screen, so after the scroll this waits until its view holder
        // exists before clicking it.
        assertTrue(AppStart.await(() -> images.findViewHolderForAdapterPosition(2) != null));
        images.findViewHolderForAdapterPosition(2).itemView.performClick();
        top = AppStart.follow(top);
        final RecyclerView players = (RecyclerView) top.findViewById(R.id.list_view);
        // The players list's adapter may be set and filled after the page opens, so both are
        // polled.
        assertTrue(AppStart.await(() -> players.getAdapter() != null && players.getAdapter().getItemCount() > 0));
    }
}
