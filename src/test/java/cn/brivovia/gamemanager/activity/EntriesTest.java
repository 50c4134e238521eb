/*
 * Enters the app through a market link and through a message box, as intents from outside would
 * start them, and checks the page each one leads to. Market links cover a known game, an unmatched
 * search and a matched search. The message box test checks that its text is shown and that
 * cancelling it opens the my-games page. Two static helpers search the shown fragments and the
 * view tree for what the tests assert on.
 */
package cn.brivovia.gamemanager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.search.SearchSuggestionFragment;
import cn.brivovia.host.AppStart;
import cn.brivovia.hybird.JsBridgeTest;
import cn.brivovia.library.util.PageRouter;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other ways into the program, a market link and a message box, as their intents come (a known game's page, the store's address). */
@RunWith(RobolectricTestRunner.class)
// the market links go first: a later test finds the app already started, its navigator still on the
// earlier test's activities
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EntriesTest {

    /** The fragment of the given class that the activity shows, or null. */
    static Fragment shown(Activity a, Class<?> type) {
        // Only a FragmentActivity has a support fragment manager; any other activity gives null.
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                // isInstance also matches subclasses of the given type, and the first matching
                // fragment wins.
                if (type.isInstance(f)) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void externalMarketLinksOpenTheGameOrTheStorePage() throws Exception {
        Activity top = AppStart.launch();
        // a game the server knows opens its page in the app
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.game3"));
        // Checks that the manifest routes a market details link to LaunchMarketActivity before
        // building that activity by hand.
        assertEquals(LaunchMarketActivity.class.getName(),
                top.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        LaunchMarketActivity market = Robolectric.buildActivity(LaunchMarketActivity.class, link).setup().get();
        // The market activity closes itself once it has handed the link on.
        assertTrue(AppStart.await(market::isFinishing));
        // The game detail page is opened from the app's current top activity, not from the closed
        // market activity.
        Activity detail = AppStart.follow(top);
        assertTrue(AppStart.await(() -> detail.findViewById(R.id.game_detail_text_game_name) != null
                && "龙门争霸".contentEquals(((TextView) detail.findViewById(R.id.game_detail_text_game_name)).getText())));

        // a search without a match closes and opens the store's address in the app's web page
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=no-such-game"));
        LaunchMarketActivity search = Robolectric.buildActivity(LaunchMarketActivity.class, link).setup().get();
        assertTrue(AppStart.await(search::isFinishing));
        // The returned activity is not used; the current activity is then taken from the
        // navigator, which is where the web fragment is shown.
        AppStart.follow(detail);
        Fragment web = shown(Framework.getInstance().getNavigator().getCurrentActivity(), ForumWebPageFragment.class);
        assertNotNull("web page shown", web);
        WebView view = JsBridgeTest.find(web.getView());
        // String.valueOf turns a not-yet-loaded null URL into the text null, so the wait keeps
        // polling instead of throwing.
        assertTrue(AppStart.await(() -> String.valueOf(shadowOf(view).getLastLoadedUrl())
                .contains("play.google.com/store/search?q=no-such-game")));

        // a search that the server matches opens the app's search page for its words
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=龙门"));
        search = Robolectric.buildActivity(LaunchMarketActivity.class, link).setup().get();
        assertTrue(AppStart.await(search::isFinishing));
        AppStart.follow(detail);
        Fragment found = shown(Framework.getInstance().getNavigator().getCurrentActivity(), SearchSuggestionFragment.class);
        assertNotNull("search page shown", found);
        // The search words from the link are put into the search field.
        assertEquals("龙门", ((TextView) found.getView().findViewById(R.id.etSearch)).getText().toString());
    }

    @Test
    public void forceLogoutMessageBoxShowsItsTextAndGoesToMyGames() throws Exception {
        Activity top = AppStart.launch();
        Bundle data = new Bundle();
        data.putCharSequence("content", "Signed in elsewhere");
        // Asks the router to start the message box activity with the given content.
        PageRouter.showMessageBox(3, data);
        // Robolectric records the started intent instead of creating the activity, so the test
        // reads it here and builds the activity from it below.
        Intent intent = shadowOf(top.getApplication()).getNextStartedActivity();
        assertEquals(MessageBoxActivity.class.getName(), intent.getComponent().getClassName());

        // Building the activity shows its dialog, so the latest dialog is the message box.
        MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = findText(dialog.getWindow().getDecorView(), "Signed in elsewhere");
        assertNotNull("message shown", message);
        // Cancelling the dialog must finish the activity and start the main activity.
        dialog.cancel();
        assertTrue(AppStart.await(box::isFinishing));
        Intent home = shadowOf(top.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The main activity intent asks for the my-games page through its launchPageType extra.
        assertEquals("mygame", home.getStringExtra("launchPageType"));
    }

    /**
     * Searches the tree depth first and returns the first TextView whose text equals the given
     * text, or null when none does.
     */
    static TextView findText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        // Only a ViewGroup has children to search; any other non-matching view ends this branch.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
