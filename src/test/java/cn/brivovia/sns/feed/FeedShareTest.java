/*
 * Drives sharing a game detail page as a feed. A game with a 50-character name is stored and its
 * page opened. The share menu is tapped and the dialog's feed cell clicked. Then the publish
 * page's title and the stored topic are checked. The name is longer than 30 characters so that
 * both checks can see it cut. Each step waits with AppStart.await for the state that the next step
 * needs, and Activities are passed from page to publish through AppStart.follow.
 */
package cn.brivovia.sns.feed;

import android.app.Activity;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.uilib.generic.NGLineBreakLayout;
import cn.brivovia.share.ShareDialog;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.SnsServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A page shared as a feed (FeedShareController) is published with its link, its title cut
 * to 30 characters. A game page's share dialog hands the page to the feed's publish page
 * through its feed channel.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedShareTest {

    @Test
    public void shareAGamePageAsAFeed() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        // Both config strings must be non-null before the game page is opened. The await holds the
        // test until each getString returns one.
        AppStart.await(() -> DynamicConfigCenter.getInstance().getString("native_share_config") != null
                && DynamicConfigCenter.getInstance().getString("game_detail_share_game_url_default") != null);
        final String name = "A game whose name is longer than thirty characters";
        // The JSON gives the game id 78, which is used again to open the detail page, and the long
        // name. The other sections are left as empty objects.
        SnsServer.as(0, "game.basic.addInfo", JSON.parseObject("{base:{gameId:78,name:'" + name + "'},detail:{description:'Grow stars'},"
                + "evaluation:{},op:{},time:{},trial:{},pkgBase:{pkgName:'game78.pkg'}}"));
        Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), GameDetailArgs.forGameId(78));
        final Activity page = AppStart.follow(top);
        // Matching the shown name against the stored one confirms that the page shows this game
        // before the share menu is tapped.
        assertTrue(AppStart.await(() -> name.contentEquals(((TextView) page.findViewById(R.id.game_detail_text_game_name)).getText())));
        Screens.tapMenu(page, R.string.share);
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));

        // the feed channel of the share dialog
        NGLineBreakLayout grid = (NGLineBreakLayout) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridView);
        // Scans every channel cell in the share grid and clicks the one whose label equals the
        // feed string. If no label matches, nothing is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (page.getString(R.string.feed).contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText())) {
                grid.getChildAt(i).performClick();
            }
        }
        final Activity publish = AppStart.follow(page);
        assertTrue(AppStart.await(() -> publish.findViewById(R.id.tv_share_title) != null && publish.findViewById(R.id.tv_share_title).isShown()));
        // Worked example: the 50-character name cut to its first 30 characters is "A game whose
        // name is longer th", and that is the title expected on the publish page.
        assertEquals(name.substring(0, 30), ((TextView) publish.findViewById(R.id.tv_share_title)).getText().toString());
        publish.findViewById(R.id.btn_option_text_right).performClick();
        // Scans every stored topic for one whose shareInfo holds the cut title and a shareUrl
        // starting with "http". Topics without shareInfo are skipped by the null check instead of
        // throwing.
        assertTrue(AppStart.await(() -> StubServer.get().store.list("sns.topic.Topic").stream().anyMatch(t -> {
            JSONObject info = t.getJSONObject("shareInfo");
            return info != null && name.substring(0, 30).equals(info.getString("shareTitle"))
                    && info.getString("shareUrl").startsWith("http");
        })));
    }
}
