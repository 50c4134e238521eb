package cn.brivovia.gamemanager.pullup;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A tap on a server notice's notification starts the app's page of the notice through
 * the pull-up (PullUpController routes the notification's request): an upgrade notice opens the
 * download and upgrade page on its upgrade tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticePullUpTest {

    @Test
    public void upgradeNoticeOpensTheUpgradeTab() throws Exception {
        Notices.keepNotice(1, "Updates for your games", null);
        Activity top = Notices.tapNotice(AppStart.launch(), "Updates for your games");
        View list = top.findViewById(R.id.lvUpgradeList);
        assertNotNull("download and upgrade page", list);
        View pager = list;
        while (!(pager instanceof ViewPager)) {
            pager = (View) pager.getParent();
        }
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
    }
}
