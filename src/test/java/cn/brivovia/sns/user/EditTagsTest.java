/*
 * Adds a custom hobby tag "Chess" on the tag edit page and checks that it reaches the stub store.
 * The own UserHomePageInfo is fetched first through get_user_info_request, because the edit page
 * is opened with that info and with its first hobby category as arguments. The "+" cell opens a
 * dialog, whose OK puts the tag into the layout. The right option button then saves, and the store
 * is scanned for the tag.
 */
package cn.brivovia.sns.user;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditTagFragment;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertTrue;

/** I add a hobby tag of my own (AddTagFragment) on the tag page and save it. */
@RunWith(RobolectricTestRunner.class)
public class EditTagsTest {

    @Test
    public void addATagOfMyOwnAndSave() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        final UserHomePageInfo[] info = new UserHomePageInfo[1];
        Bundle ask = new Bundle();
        ask.putLong("targetUcid", AccountManager.getUcid());
        Framework.getInstance().getNavigator().sendMessageForResult("get_user_info_request", ask, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                // The bundle's class loader is set before getParcelable, so the bundle can rebuild
                // a UserHomePageInfo with the loader of that class.
                result.setClassLoader(UserHomePageInfo.class.getClassLoader());
                info[0] = result.getParcelable("user_home_page_info");
            }
        });
        assertTrue(AppStart.await(() -> info[0] != null));
        Bundle args = new Bundle();
        args.putParcelable("user_homepage_info", info[0]);
        // get(0) needs the user to have at least one hobby category. An empty list fails here.
        args.putParcelable("bundle_data", info[0].userHobbyCategories.get(0));
        Framework.getInstance().getNavigator().sendMessage(UserInfoEditTagFragment.class.getName(), args);
        top = AppStart.follow(top);

        // The "+" cell is found by its text inside the tag layout, and clicking it opens the
        // dialog that is read next.
        Screens.withText(top.findViewById(R.id.edit_tag_layout), "+").performClick();
        AppStart.follow(top);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_tag_content)).setText("Chess");
        dialog.findViewById(R.id.btn_ok).performClick();
        final Activity page = top;
        // Waiting for "Chess" among the layout's texts shows the tag was added on the page before
        // save is tapped.
        assertTrue(AppStart.await(() -> Screens.texts(page.findViewById(R.id.edit_tag_layout)).contains("Chess")));
        top.findViewById(R.id.btn_option_text_right).performClick();
        // Any stored Tags record whose list, turned into JSON text, contains "Chess" passes.
        assertTrue(AppStart.await(() -> StubServer.get().store.list("sns.user.Tags").stream()
                .anyMatch(t -> t.getJSONArray("list").toString().contains("Chess"))));
    }
}
