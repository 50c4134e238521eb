package cn.brivovia.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import cn.brivovia.account.AccountFlow;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat and QQ shares: without the app the dialog says so and stays; with it the
 * share goes through WeChat's SDK (its stand-in hands it to the WeChat app) or to QQ, with the
 * game's name and its shortened link; QZone's publish screen gets the text.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatQqShareTest {

    static void install(Activity a, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(a.getPackageManager()).installPackage(info);
    }

    /** The next share (ACTION_SEND) the app sends to the package; the app's own activities started on the way are built. */
    static Intent sentTo(Activity a, String pkg) throws Exception {
        final Intent[] found = new Intent[1];
        AppStart.await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(a.getApplication()).getNextStartedActivity()) != null; ) {
                String to = i.getPackage() != null ? i.getPackage() : i.getComponent() != null ? i.getComponent().getPackageName() : null;
                found[0] = pkg.equals(to) && Intent.ACTION_SEND.equals(i.getAction()) ? i : null;
                if (i.getComponent() != null && a.getPackageName().equals(i.getComponent().getPackageName())) {
                    Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void wechatAndQqGetTheGameAndItsLink() throws Exception {
        Activity page = ShareDialogTest.gameDetail();
        ShareDialog dialog = ShareDialogTest.share(page);
        ShareDialogTest.pick(dialog, "微信好友");
        assertTrue(AppStart.await(() -> AccountFlow.toast("没有安装对应的应用")));
        assertTrue(dialog.isShowing());

        install(page, "com.tencent.mm");
        install(page, "com.tencent.mobileqq");
        ShareDialogTest.pick(dialog, "微信好友");
        Intent wechat = sentTo(page, "com.tencent.mm");
        assertEquals(Intent.ACTION_SEND, wechat.getAction());
        assertEquals("Star Farm", wechat.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT), wechat.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:8080/s/"));
        assertTrue(!dialog.isShowing());

        ShareDialogTest.pick(ShareDialogTest.share(page), "QQ好友");
        Intent qq = sentTo(page, "com.tencent.mobileqq");
        String text = qq.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Star Farm") && text.contains("http://127.0.0.1:8080/s/"));

        // QZone's publish screen (of its newer app) gets the text
        install(page, "com.qzone");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"));
        ShareDialogTest.pick(ShareDialogTest.share(page), "QQ空间");
        Intent qzone = sentTo(page, "com.qzone");
        assertEquals("com.qzonex.module.operation.ui.QZonePublishMoodActivity", qzone.getComponent().getClassName());
        assertTrue(qzone.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:8080/s/"));
    }
}
