/*
 * Signs a user in by setting a ucid and sid directly, adds a game, and opens its comment list as a
 * web page tab that carries the gameId. The comment button there opens a dialog, where a rating
 * and text are set and sent. The test then reads what the stub server stored under gf.comments and
 * checks the text, score and user id. Last, it opens the game's native detail page and looks
 * through its data list for the comment section, which must hold that same single comment.
 */
package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.model.GameCommentInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.view.GameDetailContainerView;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The comment list of a game opens, and a comment posted from its dialog is kept and listed. */
@RunWith(RobolectricTestRunner.class)
public class GameCommentTest {

    @Test
    public void commentPostedFromTheListIsListed() throws Exception {
        Activity top = AppStart.launch();
        Games.configFromServer();
        // Setting ucid and sid signs in without the login flow. The stored comment's uid is later
        // expected to be this 7001.
        AccountUtils.setUcid(7001);
        AccountUtils.setSid("sid7001");
        Games.add(7, "Sky Tower", null);

        // as the detail's "more comments" opens it (MoreCommentClickListener)
        org.json.JSONObject data = new org.json.JSONObject();
        // This is an org.json object, unlike the fastjson objects read from the store, and it
        // carries the game's id to the page.
        data.put("gameId", 7);
        // Opens the comment list at tab 0, with the page path and its data.
        AppUtils.switchToPageWithTab("comment_list", 0, "/game/comment.html", data);
        top = AppStart.follow(top);
        // The list is a web page, so only its container is checked and not its content.
        assertNotNull("comment list shown", top.findViewById(R.id.webview_container));

        top.findViewById(R.id.comment_list_btn_layout).performClick();
        // top is followed again so that the dialog's rating bar and text box are looked up in what
        // is now on top.
        top = AppStart.follow(top);
        ((RatingBar) top.findViewById(R.id.game_detail_rating_score)).setRating(4);
        ((EditText) top.findViewById(R.id.comment_dialog_edittext)).setText("Great climb");
        top.findViewById(R.id.comment_dialog_send).performClick();

        StubServer s = StubServer.get();
        // The click does not wait for sending, so this polls until the store holds a comment. The
        // result is not asserted, but get(0) below fails on an empty list.
        AppStart.await(() -> !s.store.list("gf.comments").isEmpty());
        JSONObject kept = s.store.list("gf.comments").get(0);
        assertEquals("Great climb", kept.getString("comment"));
        // The rating of 4 set on the bar is kept as the integer score 4.
        assertEquals(4, kept.getIntValue("score"));
        assertEquals(7001, kept.getIntValue("uid"));

        // the game's comments, as its detail lists them
        Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), GameDetailArgs.forGameId(7));
        top = AppStart.follow(top);
        final Activity page = top;
        // Waits for the detail's container view to appear in the view tree before its dataList is
        // read.
        AppStart.await(() -> Games.find(page.getWindow().getDecorView(), GameDetailContainerView.class) != null);
        GameCommentInfo comments = null;
        // If several entries are GameCommentInfo, the last one wins. If there is none, comments
        // stays null and the size check below throws.
        for (GameDetailData d : Games.find(top.getWindow().getDecorView(), GameDetailContainerView.class).dataList) {
            if (d.data instanceof GameCommentInfo) {
                comments = (GameCommentInfo) d.data;
            }
        }
        assertEquals(1, comments.commentList.size());
        // The comment listed on the detail is the one sent from the dialog.
        assertEquals("Great climb", comments.commentList.get(0).comment);
    }
}
