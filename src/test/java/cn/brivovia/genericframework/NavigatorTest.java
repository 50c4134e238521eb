package cn.brivovia.genericframework;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.app.Activity;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.sns.user.homepage.pages.TipsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jiuyou.lt.R;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The navigator of the started program opens a page by name with its arguments and hands
 * its result back. (Its own class: the program's start runs once a process, as on Android.)
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    /** The first android.webkit.WebView under the view, or null. */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void navigatorOpensPagesByNameWithArgumentsAndDeliversTheirResult() throws Exception {
        final FragmentActivity home = (FragmentActivity) AppStart.launch();

        // The shared web page, as UrlRouteClient opens it, loads its url in the web core.
        String url = StubServer.get().baseUrl() + "/files/" + StubServer.get().store.putFile(
                "<html><body>notice</body></html>".getBytes("UTF-8"));
        Bundle page = new Bundle();
        page.putString("url", url);
        Framework.getInstance().getNavigator().startFragment(SpecialPage.class.getName(), page);
        Activity top = AppStart.follow(home);
        WebView web = findWebView(top.getWindow().getDecorView());
        assertNotNull("web core view shown", web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue("loaded " + loaded, loaded != null && loaded.startsWith(url));

        // A dialog page with its arguments; its result comes back when it closes.
        final Bundle[] result = new Bundle[1];
        Bundle args = new Bundle();
        args.putString("bundle_data", "Save the draft?");
        args.putString(TipsDialogFragment.OK_TEXT_KEY, "Save");
        Framework.getInstance().getNavigator().openDialogWithListener(TipsDialogFragment.class.getName(), args,
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        result[0] = bundle;
                    }
                });
        ShadowLooper.idleMainLooper();
        FragmentActivity current = (FragmentActivity) Framework.getInstance().getNavigator().getCurrentActivity();
        current.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) current.getSupportFragmentManager()
                .findFragmentByTag(TipsDialogFragment.class.getName());
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        TextView title = dialog.getView().findViewById(R.id.dialog_title);
        TextView ok = dialog.getView().findViewById(R.id.btn_ok);
        assertEquals("Save the draft?", title.getText().toString());
        assertEquals("Save", ok.getText().toString());
        assertNull("no result before the page closes", result[0]);

        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(result[0]);
        assertEquals(1, result[0].getInt("bundle_data"));

        // Pages of which one cannot be made open nothing, as a single page that cannot be made.
        Framework.getInstance().getNavigator().startFragments(
                new String[] {SpecialPage.class.getName(), "cn.brivovia.NoSuchPage"}, new Bundle[] {page, page});
        ShadowLooper.idleMainLooper();
    }
}
