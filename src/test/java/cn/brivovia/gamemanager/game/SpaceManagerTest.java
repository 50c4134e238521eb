package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.brivovia.gamemanager.game.packagemanager.ApkInfo;
import cn.brivovia.gamemanager.game.packagemanager.PacketItem;
import cn.brivovia.gamemanager.game.packagemanager.SpaceManagerFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The space manager scans the device's installation packages and its data packages.
 * The data packages page lists the package that the server names for a scanned folder.
 * It shows the logo of the server's record, and its 重新扫描 drops a folder removed since.
 */
@RunWith(RobolectricTestRunner.class)
// the host's graphics (AppHost), which decode the logo's file as a device does
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpaceManagerTest {
    /** What the test made on the storage, the deepest first. */
    private final List<File> made = new ArrayList<>();

    @After
    public void removeMade() {
        for (File f : made) {
            f.delete();
        }
    }

    @Test
    public void spaceManagerListsThePackagesOnTheDevice() throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        downloads.mkdirs();
        // an installation package on the device: this app's own resource package (its manifest)
        Files.copy(new File("target/resources.ap_").toPath(), new File(downloads, "game.apk").toPath());
        // a data package in a folder that the app scans (R.array.packet_sdcard_files), which the
        // server knows by its folder entry
        File obb = new File("/sdcard/Android/obb/com.moon.quest.h" + ProcessHandle.current().pid());
        for (File d = obb; !d.exists(); d = d.getParentFile()) {
            made.add(d);
        }
        obb.mkdirs();
        made.add(0, Files.write(new File(obb, "main.obb").toPath(), new byte[2048]).toFile());
        File farm = new File(obb.getParentFile(), "com.star.farm.h" + ProcessHandle.current().pid());
        farm.mkdirs();
        made.add(0, farm);
        made.add(0, Files.write(new File(farm, "main.obb").toPath(), new byte[1024]).toFile());
        Activity top = AppStart.launch();
        // Moon Quest's record has a logo: the game's icon that the server serves
        StubServer.get().store.add("tclient.datapkg.Info", JSON.parseObject("{\"id\":1,\"gameId\":5,"
                + "\"apkpkgName\":\"com.moon.quest\",\"gameName\":\"Moon Quest\",\"datapkgRootEntries\":\"" + obb.getName()
                + "\",\"logoImagePath\":\"" + StubServer.get().baseUrl() + "/files/icon6\"}"));
        StubServer.get().store.add("tclient.datapkg.Info", JSON.parseObject("{\"id\":2,\"gameId\":1,"
                + "\"apkpkgName\":\"com.star.farm\",\"gameName\":\"Star Farm\",\"datapkgRootEntries\":\"" + farm.getName() + "\"}"));

        Framework.getInstance().getNavigator().sendMessage(SpaceManagerFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        ViewPager pager = (ViewPager) top.findViewById(R.id.custom_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        final ListView apks = (ListView) top.findViewById(R.id.lvPkgs);
        assertTrue(AppStart.await(() -> apks.getAdapter().getCount() == 1));
        ApkInfo apk = (ApkInfo) apks.getAdapter().getItem(0);
        assertEquals("jiuyou.lt", apk.packageName);
        assertTrue("this app, at the test's version", apk.installed);

        pager.setCurrentItem(1);
        top = AppStart.follow(top);
        final ListView packets = (ListView) top.findViewById(R.id.lvDataPacket);
        assertTrue(AppStart.await(() -> packets.getAdapter().getCount() == 2));
        PacketItem packet = (PacketItem) packets.getAdapter().getItem(0);
        assertEquals("Moon Quest", packet.packet.gameName);
        assertEquals(2048, packet.packet.datapkgSize);
        // its row shows the logo (the served icon's colour), not the default icon
        View row = packets.getAdapter().getView(0, null, packets);
        Bitmap logo = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.ivAppIcon)).getDrawable()).getBitmap();
        byte[] served = StubServer.get().store.file("icon6");
        assertEquals(BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(0, 0),
                logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2));

        // a folder removed after the scan goes from the list when 重新扫描 is tapped
        new File(farm, "main.obb").delete();
        farm.delete();
        top.findViewById(R.id.btnReload).performClick();
        assertTrue(AppStart.await(() -> packets.getAdapter().getCount() == 1));
        assertEquals("Moon Quest", ((PacketItem) packets.getAdapter().getItem(0)).packet.gameName);
    }
}
