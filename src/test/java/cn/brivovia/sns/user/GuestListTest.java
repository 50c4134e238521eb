/*
 * Calls user.basic.getUserInfo for the own ucid, with 999 passed to SnsServer.as. It then fetches
 * the own UserHomePageInfo and opens the guest list from its userGuestInfo. The list must show
 * "玩家999", and the row of that only entry must have its divider hidden. The info request comes
 * after the getUserInfo call, so the guest data is read once that call is done.
 */
package cn.brivovia.sns.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.SnsServer;
import cn.brivovia.sns.user.homepage.pages.GuestListFragment;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user who looked at my home page is in my guest list (my info from UserInfoController). */
@RunWith(RobolectricTestRunner.class)
public class GuestListTest {

    @Test
    public void aVisitorShowsInMyGuestList() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        JSONObject mine = new JSONObject();
        mine.put("ucid", AccountManager.getUcid());
        // The body carries only the own ucid, the user whose info is looked up.
        SnsServer.as(999, "user.basic.getUserInfo", mine);

        final UserHomePageInfo[] info = new UserHomePageInfo[1];
        Bundle ask = new Bundle();
        ask.putLong("targetUcid", AccountManager.getUcid());
        Framework.getInstance().getNavigator().sendMessageForResult("get_user_info_request", ask, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                // The class loader is set before getParcelable, so the bundle can rebuild a
                // UserHomePageInfo with the loader of that class.
                result.setClassLoader(UserHomePageInfo.class.getClassLoader());
                info[0] = result.getParcelable("user_home_page_info");
            }
        });
        assertTrue(AppStart.await(() -> info[0] != null));
        Bundle args = new Bundle();
        args.putParcelable("guest_info", info[0].userGuestInfo);
        Framework.getInstance().getNavigator().sendMessage(GuestListFragment.class.getName(), args);
        final Activity guests = AppStart.follow(top);
        assertTrue(Screens.texts(guests.getWindow().getDecorView()),
                AppStart.await(() -> Screens.withText(guests.getWindow().getDecorView(), "玩家999") != null));
        // the only (last) row has no divider under it
        View row = Screens.withText(guests.getWindow().getDecorView(), "玩家999");
        // Climbs from the matching text view through its parents until one holds a divider view,
        // which is taken as the row. The loop assumes that some ancestor has one.
        while (row.findViewById(R.id.divider) == null) {
            row = (View) row.getParent();
        }
        // The divider must be GONE, not just INVISIBLE.
        assertEquals(View.GONE, row.findViewById(R.id.divider).getVisibility());
    }
}
