/*
 * Logs in, asks the navigator's "user_profile_guide_check" message for the current user's guide
 * info, and checks that it reports an incomplete profile. It then opens the profile fill page with
 * that same info and checks that the nickname field is prefilled and saving is off. The guide
 * object from the first step is the argument of the second, so the two steps must run in this
 * order.
 */
package cn.brivovia.sns.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.user.info.UserProfileFillFragment;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A new user's profile is not complete (LoginGuideController), and the fill page offers their name. */
@RunWith(RobolectricTestRunner.class)
public class ProfileGuideTest {

    @Test
    public void newUserIsGuidedToFillTheProfile() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        // A one-element array lets the anonymous listener store its answer, since a captured local
        // must be effectively final.
        final UserProfileGuideInfo[] guide = new UserProfileGuideInfo[1];
        Bundle ask = new Bundle();
        ask.putString("ucid", String.valueOf(AccountManager.getUcid()));
        Framework.getInstance().getNavigator().sendMessageForResult("user_profile_guide_check", ask, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                // The class loader is set before getParcelable so the bundle can unparcel the
                // app's UserProfileGuideInfo type.
                result.setClassLoader(UserProfileGuideInfo.class.getClassLoader());
                guide[0] = result.getParcelable("resultData");
            }
        });
        // await returns false if the answer never comes, so the test fails here rather than on a
        // null below.
        assertTrue(AppStart.await(() -> guide[0] != null));
        assertFalse(guide[0].isComplete());

        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putParcelable("user_guide_profile", guide[0]);
        Framework.getInstance().getNavigator().sendMessage(UserProfileFillFragment.class.getName(), args);
        top = AppStart.follow(top);
        // The expected name is "玩家" followed by the ucid; for example, ucid 1001 gives "玩家1001".
        assertEquals("玩家" + AccountManager.getUcid(), ((EditText) top.findViewById(R.id.cet_nick_name)).getText().toString());
        // With the prefilled name not yet edited, the save button starts disabled.
        assertFalse(top.findViewById(R.id.btn_save).isEnabled());
    }
}
