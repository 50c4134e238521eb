/*
 * Opens the detail page of a game seeded into StubServer, taps "分享" in its "more" popup, and
 * checks the share dialog: the channel labels in grid order, and the title and share URL taken
 * from the game. gameDetail waits for two dynamic config values, opens GameDetailNativePage for
 * game 77, and waits until its name is shown. share picks the menu row by its label. channels
 * reads the grid's labels in child order, and pick taps a child by that same index.
 */
package cn.brivovia.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.uilib.generic.NGLineBreakLayout;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A game's detail page is shared from its "more" menu; the share dialog offers the
 * channels of the server's share config (native_share_config) between the app's own ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /** Opens the share dialog of a game kept by the server as its detail page's menu does. */
    static ShareDialog openFromGameDetail() throws Exception {
        return share(gameDetail());
    }

    /** The detail page of a game kept by the server, opened as the home screen's lists open it. */
    static Activity gameDetail() throws Exception {
        Activity top = AppStart.launch();
        // The wait ends when both dynamic config values are non-null. Its return value is not
        // checked.
        AppStart.await(() -> DynamicConfigCenter.getInstance().getString("native_share_config") != null
                && DynamicConfigCenter.getInstance().getString("game_detail_share_game_url_default") != null);
        // Game 77 is named "Star Farm". The page's name view is polled for that name, and the test
        // later finds it in the dialog's title.
        StubServer.get().store.add("game.basic.Info", JSON.parseObject("{\"base\":{\"gameId\":77,\"name\":\"Star Farm\","
                + "\"category\":\"RPG\"},\"detail\":{\"description\":\"Grow stars\"},\"evaluation\":{},\"op\":{},"
                + "\"time\":{},\"trial\":{},\"pkgBase\":{\"pkgName\":\"game77.pkg\"}}"));
        Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), GameDetailArgs.forGameId(77));
        final Activity page = AppStart.follow(top);
        // The name arrives after the server answers, so the page is polled until it shows "Star
        // Farm".
        AppStart.await(() -> "Star Farm".contentEquals(((TextView) page.findViewById(R.id.game_detail_text_game_name)).getText()));
        return page;
    }

    /** Taps "share" in the page's "more" menu; the share dialog. */
    static ShareDialog share(Activity page) throws Exception {
        page.findViewById(R.id.btn_more).performClick();
        // The menu is a PopupWindow, taken from the application's shadow as the latest one shown.
        PopupWindow menu = org.robolectric.Shadows.shadowOf(page.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.menu_listview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Each row is built with a null convertView only to read its label. The row labelled
            // "分享" is clicked at its position.
            View row = items.getAdapter().getView(i, null, items);
            if ("分享".equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                items.performItemClick(row, i, 0);
            }
        }
        AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        return (ShareDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the channel of the dialog named so. */
    static void pick(Dialog dialog, String channel) {
        NGLineBreakLayout grid = (NGLineBreakLayout) dialog.findViewById(R.id.share_gridView);
        // indexOf uses the order from channels, which is the grid's child order, so the index
        // names the right child.
        grid.getChildAt(channels(dialog).indexOf(channel)).performClick();
    }

    static List<String> channels(Dialog dialog) {
        NGLineBreakLayout grid = (NGLineBreakLayout) dialog.findViewById(R.id.share_gridView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    @Test
    public void gameDetailShareOffersTheConfiguredChannels() throws Exception {
        ShareDialog dialog = openFromGameDetail();
        assertTrue(dialog.isShowing());
        // Nine channels are expected, in this exact order.
        assertEquals(Arrays.asList("好友", "动态", "微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "短信", "更多"), channels(dialog));
        assertEquals("Star Farm", dialog.shareParameter.getString("title"));
        // The share URL is expected to carry the game id, 77.
        assertTrue(dialog.shareParameter.getString("shareUrl").contains("/game/share.html?gameId=77"));
    }
}
