package cn.brivovia.gamemanager.game;

import android.provider.Settings;

import com.alibaba.fastjson.JSON;

import cn.brivovia.gamemanager.game.netgame.data.NetGameInfo;
import cn.brivovia.gamemanager.game.netgame.data.NetGameNotifyDao;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.storage.db.InstanceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * At its start the app syncs the gifts booked on this device from the server into its gift
 * notices, once: later starts do not sync again.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftSyncTest {

    @Test
    public void giftsBookedOnTheDeviceAreSyncedAtStart() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-7");
        StubServer s = StubServer.get();
        s.store.add("op.ka.basic.Booked", JSON.parseObject("{\"imei\":\"dev-7\",\"giftId\":55,\"gameId\":7,\"title\":\"Starter pack\",\"expired\":0}"));
        s.store.add("op.ka.basic.Booked", JSON.parseObject("{\"imei\":\"dev-8\",\"giftId\":56,\"gameId\":7,\"title\":\"Other device\",\"expired\":0}"));

        AppStart.launch();
        // kept as the gift notices of the device's games
        final NetGameNotifyDao dao = InstanceCache.getOrCreate(NetGameNotifyDao.class);
        assertTrue(AppStart.await(() -> !dao.queryList(null, null).isEmpty()));
        List<NetGameInfo> gifts = dao.queryList(null, null);
        assertEquals(1, gifts.size());
        assertEquals(55, gifts.get(0).targetId);
        assertEquals(7, gifts.get(0).gameId);
        assertEquals("Starter pack", gifts.get(0).title);

        // the sync is done once: the next start's init (on_init_finish) leaves a later booking unsynced
        s.store.add("op.ka.basic.Booked", JSON.parseObject("{\"imei\":\"dev-7\",\"giftId\":57,\"gameId\":7,\"title\":\"Later pack\",\"expired\":0}"));
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("on_init_finish", null));
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, dao.queryList(null, null).size());
    }
}
