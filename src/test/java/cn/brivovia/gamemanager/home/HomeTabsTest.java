/*
 * Opens HomeFragment by its class name through the navigator and checks, on the activity that
 * follow returns, that the four bottom tab buttons exist. It also checks that the home tab carries
 * the home_tab_home string. It then scans the activity's fragments, and each one's child
 * fragments, for an IndexFragment. The check therefore passes whether the page list is added
 * directly or nested one level inside.
 */
package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;

import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * After the start, the navigator opens HomeFragment by name; it shows its four bottom tabs and
 * opens the home page list (IndexFragment) in its content container.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void homeFragmentShowsItsTabsAndTheHomePage() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);

        RadioButton home = (RadioButton) top.findViewById(R.id.rbBottomHome);
        assertNotNull("tab bar shown", home);
        // Compared to the app's own string resource, so the check does not depend on the label's
        // wording.
        assertEquals(top.getString(R.string.home_tab_home), home.getText().toString());
        assertNotNull(top.findViewById(R.id.rbBottomCategories));
        assertNotNull(top.findViewById(R.id.rbBottomDiscovery));
        assertNotNull(top.findViewById(R.id.rbBottomUserCenter));

        boolean indexShown = false;
        // Only one level of child fragments is searched; an IndexFragment nested any deeper would
        // not be found.
        for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                // The |= keeps the flag true once any fragment matches.
                indexShown |= child instanceof IndexFragment;
            }
            indexShown |= f instanceof IndexFragment;
        }
        assertTrue("home page list shown", indexShown);
    }
}
