/*
 * Talks to GameInfoController only through synchronous navigator messages: two updates of the gift
 * list, one removal, then a read of each list. The lists travel as JSON strings inside Bundles,
 * and the removal names the game by its id as a string.
 */
package cn.brivovia.gamemanager.game;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.host.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** GameInfoController keeps the lists of games whose gifts and strategies were seen. */
@RunWith(RobolectricTestRunner.class)
public class GameInfoControllerTest {

    @Test
    public void clickedListsKeepUpdatesAndRemovals() throws Exception {
        AppStart.launch();
        Navigator nav = Framework.getInstance().getNavigator();
        Bundle update = new Bundle();
        // The list is a JSON object keyed by game id.
        update.putString("gift_clicked_list", "{\"7\":1000,\"8\":2000}");
        nav.sendMessageSync("game_info_update_gift_clicked_list", update);
        // Reuses the same bundle and replaces its value with an empty object.
        update.putString("gift_clicked_list", "{}");
        nav.sendMessageSync("game_info_update_gift_clicked_list", update);
        Bundle remove = new Bundle();
        remove.putString("gameId", "7");
        // Removes game 7, which leaves only game 8 from the first update.
        nav.sendMessageSync("game_info_removed_gift_clicked_list", remove);

        // The read answers with a Bundle, and its string is parsed back into a JSONObject before
        // it is compared.
        JSONObject gifts = new JSONObject(nav.sendMessageSync("game_info_get_gift_clicked_list").getString("gift_clicked_list"));
        assertEquals("an empty update keeps the list; the removed game goes", "{\"8\":2000}", gifts.toString());
        // The strategies list was never written, and it reads back as an empty object.
        assertEquals("{}", nav.sendMessageSync("game_info_get_strategies_clicked_list").getString("strategies_clicked_list"));
    }
}
