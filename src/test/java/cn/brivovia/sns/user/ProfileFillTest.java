package cn.brivovia.sns.user;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.brivovia.account.AccountFlow;
import cn.brivovia.account.AccountManager;
import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.SnsLogin;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user center's profile tip opens the fill page; a too short name is refused, and
 * with a cropped avatar, a name and a gender the save uploads the avatar and keeps all three on
 * the server, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFillTest {

    @Test
    public void fillPageSavesAvatarNameAndGender() throws Exception {
        Activity center = userCenter(SnsLogin.logIn(AppStart.launch()));
        Activity fill = openFillPage(center);

        fill.findViewById(R.id.iv_avatar).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(fill).getNextStartedActivityForResult();
        File png = new File(fill.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(fill).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(png)).putExtra("width", 120));
        fill.findViewById(R.id.ll_female).performClick();
        // a one-letter name is refused before anything is sent
        ((EditText) fill.findViewById(R.id.cet_nick_name)).setText("Q");
        fill.findViewById(R.id.btn_save).performClick();
        assertTrue(AppStart.await(() -> AccountFlow.toast(fill.getString(R.string.txt_nickname_too_short))));
        assertTrue(StubServer.get().store.list("sns.user.Profile").isEmpty());

        ((EditText) fill.findViewById(R.id.cet_nick_name)).setText("Qing Yun");
        assertTrue(fill.findViewById(R.id.btn_save).isEnabled());
        fill.findViewById(R.id.btn_save).performClick();
        assertTrue(AppStart.await(fill::isFinishing));
        JSONObject profile = StubServer.get().store.latest("sns.user.Profile");
        assertEquals(String.valueOf(AccountManager.getUcid()), String.valueOf(profile.get("ucid")));
        assertEquals("Qing Yun", profile.getString("name"));
        assertEquals(0, profile.getIntValue("gender"));
        assertTrue(profile.getString("avatar"), profile.getString("avatar").startsWith(StubServer.get().baseUrl() + "/files/"));

        // As Android does when the fill page goes: the user center comes back, asks again and finds
        // the profile complete.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(center);
        in.callActivityOnPause(fill);
        in.callActivityOnDestroy(fill);
        in.callActivityOnResume(center);
        assertTrue(AppStart.await(() -> !center.findViewById(R.id.user_profile_guide_tip_layout).isShown()));
    }

    /** The "me" tab of the home screen. */
    static Activity userCenter(Activity top) throws Exception {
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new android.os.Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.rbBottomUserCenter).performClick();
        return AppStart.follow(top);
    }

    /** Taps the user center's profile tip, shown while the profile is not complete; the fill page. */
    static Activity openFillPage(Activity center) throws Exception {
        assertTrue(AppStart.await(() -> center.findViewById(R.id.user_profile_guide_tip_layout).isShown()));
        center.findViewById(R.id.user_profile_guide_tip_layout).performClick();
        return AppStart.follow(center);
    }
}
