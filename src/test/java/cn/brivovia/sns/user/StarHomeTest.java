package cn.brivovia.sns.user;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.SnsServer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A star's board opens the star's home (StarHomeFragmentEx): an error while the server
 * does not know the star, else name, rank, fans and the board's threads; following the star there
 * is kept (the home reloaded shows it) and undone.
 */
@RunWith(RobolectricTestRunner.class)
public class StarHomeTest {

    @Test
    public void starBoardOpensStarHomeWithThreadsAndFollow() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        JSONObject follow = new JSONObject();
        follow.put("targetUcid", 701);
        SnsServer.as(702, "relation.follow.add", follow);
        Activity home = openStarHome(top);
        assertEquals(home.getString(R.string.star_fans_count, "1"), text(home, R.id.tv_star_home_fans_count));
        assertEquals(home.getString(R.string.follow), text(home, R.id.star_home_button_follow));

        home.findViewById(R.id.star_home_button_follow).performClick();
        assertTrue(AppStart.await(() -> home.getString(R.string.followed).equals(text(home, R.id.star_home_button_follow))));
        assertEquals(AccountManager.getUcid() + ":701", StubServer.get().store.latest("sns.relation.Follow").getString("key"));
        assertEquals(home.getString(R.string.star_fans_count, "2"), text(home, R.id.tv_star_home_fans_count));

        // the other fan leaves; pulled down, the home reads the star from the server again
        SnsServer.as(702, "relation.follow.cancel", follow);
        ((PtrFrameLayout) home.findViewById(R.id.prtframelayout)).autoRefresh();
        assertTrue(AppStart.await(() -> home.getString(R.string.star_fans_count, "1").equals(text(home, R.id.tv_star_home_fans_count))));
        assertEquals(home.getString(R.string.followed), text(home, R.id.star_home_button_follow));

        // tapped again, it asks first and then stops following
        home.findViewById(R.id.star_home_button_follow).performClick();
        AppStart.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.withText(dialog.getWindow().getDecorView(), home.getString(R.string.txt_follow_cancel_user)).performClick();
        assertTrue(AppStart.await(() -> home.getString(R.string.follow).equals(text(home, R.id.star_home_button_follow))));
        assertTrue(StubServer.get().store.list("sns.relation.Follow").isEmpty());
        assertEquals(home.getString(R.string.star_fans_count, "0"), text(home, R.id.tv_star_home_fans_count));
    }

    /**
     * Opens board 88 of star 701 as a tapped board link does, first while the server does not know
     * the star (the home shows its error; a tap on it asks again); the home showing the star.
     */
    static Activity openStarHome(Activity top) throws Exception {
        JSONObject forum = new JSONObject(true);
        forum.put("fid", 88);
        forum.put("starUcid", 701);
        StubServer.get().store.add("gf.forums", forum);
        JSONObject thread = new JSONObject();
        thread.put("fid", 88);
        thread.put("subject", "Hello fans");
        thread.put("message", "first");
        SnsServer.as(701, "forum.client.newThread", thread);
        Bundle args = new Bundle();
        args.putInt("fid", 88);
        Framework.getInstance().getNavigator().sendMessage("forum_open_post_list", args);
        Activity home = AppStart.follow(top);

        NGStateView state = (NGStateView) home.findViewById(R.id.special_container);
        assertTrue(AppStart.await(() -> state.getState() == NGStateView.ViewState.ERROR));
        JSONObject star = new JSONObject(true);
        star.put("ucid", 701);
        star.put("userName", "Lin");
        star.put("flowerCount", 3);
        star.put("forumId", 88);
        StubServer.get().store.add("star.rank.Star", star);
        state.getErrorView().performClick();
        View root = home.getWindow().getDecorView();
        assertTrue(Screens.texts(root), AppStart.await(() -> Screens.withText(root, "Hello fans") != null));
        assertNotNull(Screens.withText(root, "Lin"));
        assertNull("no loading view is left behind", state.findViewById(R.id.ng_loading));
        return home;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
