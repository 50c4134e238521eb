package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.widget.TextView;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;

/**
 * The start ends on the forum index, the first home page (its web templates are not in
 * the tree, so only its title bar shows).
 */
@RunWith(RobolectricTestRunner.class)
public class ForumIndexTest {

    @Test
    public void startShowsTheForumIndex() throws Exception {
        Activity top = AppStart.launch();
        ForumIndexWebPageFragment index = ForumTests.show(top, ForumIndexWebPageFragment.class);
        assertEquals(top.getString(R.string.main_page_forum),
                ((TextView) index.getView().findViewById(R.id.tv_title)).getText().toString());
    }
}
