package cn.brivovia.gamemanager.skin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.login.util.crypto.StringCipher;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.skin.pojo.SkinInfo;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 4: at the start the client asks the server for a newer skin, downloads its package to
 * files/skin.apk, checks it against the server's md5 and keeps the skin's info for the next start,
 * which switches to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinDownloadTest {

    @Test
    public void newerSkinIsDownloadedAndKeptForTheNextStart() throws Exception {
        byte[] apk = "skin package 2".getBytes();
        StubServer.get().store.putFile("skin2.apk", apk);
        StubServer.get().store.add("layout.theme.Info", JSONObject.parseObject(
                "{\"versionCode\":2,\"file\":\"skin2.apk\",\"startTime\":\"2026-12-01 00:00:00\",\"endTime\":\"2027-01-31 00:00:00\"}"));
        AppStart.launch();
        File skin = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "skin.apk");
        assertTrue("skin downloaded", AppStart.await(() -> skin.exists()
                && PrefManager.getInstance().getPrefs().getString("prefs_skin_info", null) != null));
        assertArrayEquals(apk, Files.readAllBytes(skin.toPath()));
        // what the next start reads back
        SkinInfo kept = JSON.parseObject(StringCipher.decrypt(
                PrefManager.getInstance().getPrefs().getString("prefs_skin_info", null), "skin1234"), SkinInfo.class);
        assertEquals(StubServer.get().baseUrl() + "/files/skin2.apk", kept.getDownloadUrl());
        assertEquals("2027-01-31 00:00:00", kept.getEndTime());
    }
}
