/*
 * Opens the conversation list by sending the navigator a message named after its fragment class,
 * then checks that the list view is present.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.home.ConversationListFragment;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/** The conversation list opens from the start with its pull-to-refresh list. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @Test
    public void conversationListOpens() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(ConversationListFragment.class.getName(), new Bundle());
        // follow returns the activity the navigation started, which is where the list is looked
        // up.
        top = AppStart.follow(top);

        assertNotNull("list shown", (ListView) top.findViewById(R.id.list));
    }
}
