/*
 * Logs in and opens the star group tips page by fragment class name with a group summary, then
 * checks its title. It taps create and follows to the next activity, then checks that the create
 * group fragment is current, that the tips activity is finishing, and that the summary reached the
 * create page's field. The summary string is the only data carried across both pages.
 */
package cn.brivovia.sns.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.group.fragment.CreateGroupFragment;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.user.star.StarGroupCreateTipsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The star group tips page (opened by its name, as nothing in the tree links it) leads
 * a signed-in user to the group create page with the summary it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class StarGroupTipsTest {

    @Test
    public void tipsPageLeadsToGroupCreation() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        Bundle args = new Bundle();
        // The same text must come back in et_summary at the end.
        args.putString("bundle_group_summary", "Fans of Lin");
        Framework.getInstance().getNavigator().sendMessage(StarGroupCreateTipsFragment.class.getName(), args);
        BaseActivity tips = (BaseActivity) AppStart.follow(top);
        assertTrue(tips.getCurrentFragment() instanceof StarGroupCreateTipsFragment);
        // withText finds the view showing the title string; assertNotNull fails when no such view
        // is on screen.
        assertNotNull(Screens.withText(tips.getWindow().getDecorView(), tips.getString(R.string.star_group_create_tips_title)));

        tips.findViewById(R.id.btn_create).performClick();
        BaseActivity create = (BaseActivity) AppStart.follow(tips);
        // The create fragment is polled for, because it may be attached after the new activity is
        // followed.
        assertTrue(AppStart.await(() -> create.getCurrentFragment() instanceof CreateGroupFragment));
        assertTrue("the tips page leaves first", tips.isFinishing());
        assertEquals("Fans of Lin", ((EditText) create.findViewById(R.id.et_summary)).getText().toString());
    }
}
