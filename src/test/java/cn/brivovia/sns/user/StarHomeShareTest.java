/*
 * Opens a star's home with StarHomeTest's helper and waits for two server config values. It then
 * goes through the more menu's share entry to the share dialog and taps its last channel. The
 * short link in the shared text is requested without following redirects. Its Location header must
 * be star 701's share page, carrying the encoded home page address as target; 701 is the star that
 * the helper sets up.
 */
package cn.brivovia.sns.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import cn.brivovia.host.AppStart;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.uilib.generic.NGLineBreakLayout;
import cn.brivovia.share.ShareDialog;
import cn.brivovia.sns.Screens;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A star's home shares a link (made from the server's config) that names the star. */
@RunWith(RobolectricTestRunner.class)
public class StarHomeShareTest {

    @Test
    public void starHomeSharesTheStarsLink() throws Exception {
        Activity home = StarHomeTest.openStarHome(AppStart.launch());
        // the link comes from the server's config; the share dialog's "more" sends it shortened
        assertTrue(AppStart.await(() -> DynamicConfigCenter.getInstance().getString("star_detail_page_share_url") != null
                && DynamicConfigCenter.getInstance().getString("native_share_config") != null));
        home.findViewById(R.id.btn_more).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // getLatestPopupWindow gives the last popup shown, here the more menu, whose list is read
        // from its content view.
        ListView menu = (ListView) app.getLatestPopupWindow().getContentView().findViewById(R.id.menu_listview);
        // Screens.rows serves as the failure message, and tapRow reports whether a "分享" row was
        // found and tapped.
        assertTrue(Screens.rows(menu), Screens.tapRow(menu, "分享"));
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));
        NGLineBreakLayout channels = (NGLineBreakLayout) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridView);
        // The last child of the channel grid is the one tapped.
        channels.getChildAt(channels.getChildCount() - 1).performClick();
        assertTrue(AppStart.await(() -> app.peekNextStartedActivity() != null));
        // The started intent wraps the real send intent in EXTRA_INTENT, as a chooser does, and
        // EXTRA_TEXT holds the message.
        Intent send = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        String base = StubServer.get().baseUrl();
        // The link runs from base + "/s/" to the first whitespace; for example, "Lin <base>/s/x1
        // see" gives "<base>/s/x1".
        HttpURLConnection link = (HttpURLConnection) new URL(text.substring(text.indexOf(base + "/s/")).split("\\s")[0]).openConnection();
        // Redirects are not followed, so the 3xx response's own Location header can be compared.
        link.setInstanceFollowRedirects(false);
        // The target is Uri.encode'd because it sits as a query value inside the share address.
        assertEquals(base + "/star/share.html?starUcid=701&target=" + Uri.encode(base + "/star/home.html?starUcid=701"),
                link.getHeaderField("Location"));
    }
}
